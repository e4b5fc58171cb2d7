/*
 * Shows the question list screen. On creation it reads the "myData" and "query" extras into the
 * inherited fields, then sets the activity_all_question layout. Setting the layout fires
 * viewChangeNotifier, whose onViewChanged binds the toolbar, tab and pager views and wires the
 * menu and ask-question buttons. It then calls initViews to build the tabs, pager and search.
 * IntentBuilder is the way in and places the same "myData" extra that readIntentExtras reads.
 */
package ir.dalnetec.yekzan.activities.questions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllQuestionActivity_
    extends QuestionsBaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Has this activity as its listener once injectFields has run. Each setContentView overload
     * fires it, so the views are bound again after every layout change.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    private void injectFields(Bundle savedInstanceState) {
        // The static call registers with whichever notifier is current, and onCreate has just made
        // that viewChangeNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * A missing bundle or key leaves the field at its default, false or the empty string. For
     * example, an intent built with withMyData(true) sets showMyData to true, and initViews then
     * opens tab 0.
     */
    private void readIntentExtras() {
        Bundle bundle_ = getIntent().getExtras();
        if (bundle_ == null) {
            return;
        }
        if (bundle_.containsKey("myData")) {
            showMyData = bundle_.getBoolean("myData");
        }
        if (bundle_.containsKey("query")) {
            query = bundle_.getString("query");
        }
    }

    public static AllQuestionActivity_ .IntentBuilder intentBuilder(Context context) {
        return new AllQuestionActivity_ .IntentBuilder(context);
    }

    /**
     * Runs after the layout is set. Any lookup can return null if the layout lacks that id, so
     * each listener is attached only to a view that was found. initViews runs last because it
     * relies on the fields bound here.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        tabLayout = ((TabLayout) finder.internalFindViewById(R.id.tab_layout));
        pager = ((ViewPager) finder.internalFindViewById(R.id.pager));
        searchView = ((SearchView) finder.internalFindViewById(R.id.searchView));
        toolbarTitle = ((AppCompatTextView) finder.internalFindViewById(R.id.txt_app_toolbar_title));
        menuToggle = ((AppCompatImageButton) finder.internalFindViewById(R.id.menuToggle));
        // search_src_text is looked up over the whole content view, so it finds the text field
        // inside the SearchView.
        searchEditText = ((EditText) finder.internalFindViewById(R.id.search_src_text));
        View askQuestion2;
        askQuestion2 = finder.internalFindViewById(R.id.askQuestion2);
        View askQuestion = finder.internalFindViewById(R.id.askQuestion);
        if (menuToggle != null) {
            menuToggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AllQuestionActivity_.this.toggleMenu();
                }

            }
            );
        }
        if (askQuestion2 != null) {
            askQuestion2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AllQuestionActivity_.this.openAskQuestion();
                }

            }
            );
        }
        if (askQuestion != null) {
            askQuestion.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AllQuestionActivity_.this.openAskQuestion();
                }

            }
            );
        }
        this.initViews();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier while fields are injected and the superclass is
        // created, then puts the previous notifier back, so registrations made elsewhere go to
        // their own notifier.
        OnViewChangedNotifier previousViewInjectorProvider = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjectorProvider);
        // Setting the layout after super.onCreate triggers onViewChanged through the overridden
        // setContentView.
        setContentView(R.layout.activity_all_question);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent refreshes showMyData and query from its extras.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<AllQuestionActivity_ .IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, AllQuestionActivity_.class);
        }

        /**
         * Stores the flag under the "myData" key that readIntentExtras reads.
         */
        public AllQuestionActivity_ .IntentBuilder withMyData(boolean myData) {
            return super.extra("myData", myData);
        }

        /**
         * Starts the activity for a result from the support fragment, the fragment
         * or the context, whichever is available.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Without a fragment, an Activity context starts the activity for a result.
                    // Any other context falls back to startActivity, where requestCode is not
                    // used.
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
