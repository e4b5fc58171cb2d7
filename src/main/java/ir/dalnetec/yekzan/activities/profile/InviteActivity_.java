/*
 * Subclass of InvitationProfileActivity that sets the activity_invite layout, binds the invitation
 * text view and hooks up the share and menu buttons through AndroidAnnotations'
 * OnViewChangedNotifier. onCreate registers this activity with its own notifier and then sets the
 * layout. Each setContentView overload fires the notifier, which calls onViewChanged to bind the
 * views, attach the click handlers and finally call setupInvitation. IntentBuilder starts the
 * activity, either plainly or for a result.
 */
package ir.dalnetec.yekzan.activities.profile;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InviteActivity_
    extends InvitationProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's listeners. It is the current notifier only during registration in
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while listeners are registered
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so later registrations by other
        // components go to theirs.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent's onCreate returns, so the parent's onCreate
        // runs before any view field is bound.
        setContentView(R.layout.activity_invite);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the content is replaced, so the views are looked up again
        // whenever the layout changes.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InviteActivity_.IntentBuilder intent(Context context) {
        return new InviteActivity_.IntentBuilder(context);
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * A lookup returns null for an id absent from the current layout, hence the null checks before
     * attaching listeners. setupInvitation runs last, so invitationText is already bound when it
     * runs.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        invitationText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.txtDesc));
        View view_btnShare = hasViews.internalFindViewById(R.id.btnShare);
        View view_menuToggle = hasViews.internalFindViewById(R.id.menuToggle);
        {
            View view = view_btnShare;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InviteActivity_.this.shareInvitation();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            View view = view_menuToggle;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InviteActivity_.this.toggleMenu();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        setupInvitation();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the whole activity window, so it works as soon as any content view is set.
        return findViewById(id);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<InviteActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, InviteActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
