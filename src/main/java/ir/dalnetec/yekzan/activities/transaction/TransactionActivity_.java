/*
 * Subclass of TransactionView run through the AndroidAnnotations view API. onCreate registers this
 * activity with its own OnViewChangedNotifier. Each setContentView overload then fires
 * onViewChanged, which finds the transaction list's views, wires the menu and retry buttons, and
 * starts the presenter. The nested builder creates the Intent that opens this screen and picks how
 * a start that expects a result is launched.
 */
package ir.dalnetec.yekzan.activities.transaction;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransactionActivity_ extends TransactionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Views are bound only when setContentView runs, so the view fields
     * stay null until then.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TransactionActivity_() {
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just swapped to this
        // instance's own one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in around init_ and super.onCreate so the
        // registration lands on this activity's notifier, then the previous one is restored.
        // setContentView comes last, after the base class has finished creating.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_transaction);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Triggers onViewChanged, so views are looked up and initPresenter is called each time the
        // content view is set.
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

    public static TransactionActivity_.TransactionActivityBuilder createBuilder(Context context) {
        return new TransactionActivity_.TransactionActivityBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The casts assume these layout ids hold these widget types. An id missing from the layout
        // leaves its field null.
        preLoader = ((LinearLayoutCompat) finder.internalFindViewById(R.id.pre_loader));
        retryPanel = ((LinearLayoutCompat) finder.internalFindViewById(R.id.retry_panel));
        recyclerContent = ((RecyclerView) finder.internalFindViewById(R.id.recycleContent));
        dataProgress = ((ProgressBar) finder.internalFindViewById(R.id.data_progress));
        noTransactionText = ((AppCompatTextView) finder.internalFindViewById(R.id.noTransaction));
        View view_menuToggle = finder.internalFindViewById(R.id.menuToggle);
        View view_retry = finder.internalFindViewById(R.id.retry);

        // Click handlers are attached only when the view exists in the layout.
        if (view_menuToggle!= null) {
            view_menuToggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TransactionActivity_.this.openProfile();
                }

            }
            );
        }
        if (view_retry!= null) {
            view_retry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TransactionActivity_.this.retryLoad();
                }

            }
            );
        }
        // Called last, so the presenter's first loadPage can use the loader views bound above.
        initPresenter();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class TransactionActivityBuilder
        extends ActivityIntentBuilder<TransactionActivity_.TransactionActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public TransactionActivityBuilder(Context context) {
            super(context, TransactionActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so it is started
                    // without the request code.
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
