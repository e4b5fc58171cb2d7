/*
 * Concrete tool detail screen: it reads which tool to show from the launch intent, binds layout
 * views into ToolsDetailBaseActivity fields, then builds that tool's view. onCreate reads the
 * "tool" extra and registers for view changes under activityHelper before super.onCreate, then
 * sets the layout, which fires onViewChanged. onViewChanged binds the wrap, title, toolbar and
 * scroll views, hooks the menu button and calls initTool last. That order puts both the tool and
 * the views in place when the switch runs. Callers start the screen through
 * ToolsDetailIntentBuilder, with withTool supplying the extra.
 */
package ir.dalnetec.yekzan.activities.tools;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.enums.ToolsEnum;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ToolsDetailActivity_ extends ToolsDetailBaseActivity
    implements HasViews, OnViewChangedListener
{
    
    private final OnViewChangedNotifier activityHelper = new OnViewChangedNotifier();

    public static ToolsDetailActivity_.ToolsDetailIntentBuilder intent(Context context) {
        return new ToolsDetailActivity_.ToolsDetailIntentBuilder(context);
    }

    private void injectExtras(android.os.Bundle savedInstanceState) {
        // Registers on the notifier that onCreate has installed.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readToolExtra();
    }

    /**
     * Missing extras or a missing key leave tool as it was, which on first creation is null.
     */
    private void readToolExtra() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras!= null) {
            if (extras.containsKey("tool")) {
                // The extra is stored as a Serializable, so the enum comes back by cast; the key
                // must match the one withTool uses.
                this.tool = ((ToolsEnum) extras.getSerializable("tool"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        controlWrap = ((LinearLayoutCompat) finder.internalFindViewById(R.id.control_wrap));
        titleView = ((AppCompatTextView) finder.internalFindViewById(R.id.txt_app_toolbar_title));
        // menuButton and the listener below refer to the same menuToggle view, which here returns
        // to the tools list.
        menuButton = ((AppCompatImageButton) finder.internalFindViewById(R.id.menuToggle));
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        scrollView = ((NestedScrollView) finder.internalFindViewById(R.id.container));
        {
            View view = finder.internalFindViewById(R.id.menuToggle);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openList();
                    }

                });
            }
        }
        // Last step, because initTool needs tool and every bound view.
        initTool();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Swapping notifiers around injectExtras and super.onCreate ties this activity to
        // activityHelper; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousScopeHelper = OnViewChangedNotifier.replaceNotifier(activityHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScopeHelper);
        // Setting the layout fires onViewChanged through the override below.
        setContentView(R.layout.activity_tools_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        activityHelper.notifyViewChanged(this);
    }

    /**
     * A new intent refreshes tool, but the tool view already added is not rebuilt here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readToolExtra();
    }

    public static class ToolsDetailIntentBuilder
        extends ActivityIntentBuilder<ToolsDetailActivity_.ToolsDetailIntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public ToolsDetailIntentBuilder(Context context) {
            super(context, ToolsDetailActivity_ .class);
        }

        /**
         * Puts the enum under the same "tool" key that readToolExtra reads.
         */
        public ToolsDetailActivity_.ToolsDetailIntentBuilder withTool(ToolsEnum tool) {
            return super.extra("tool", tool);
        }

        /**
         * Order: support fragment (without options), platform fragment, Activity context, then a
         * plain start with no result.
         */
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
