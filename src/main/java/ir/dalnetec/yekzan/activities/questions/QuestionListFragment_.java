/*
 * Binds QuestionListFragment to its layout. onCreate reads the "myData" and "key" arguments into
 * the inherited fields, and onCreateView inflates fragment_question_list. onViewCreated fires the
 * notifier, whose onViewChanged looks up the views, wires the retry button and calls
 * initPresenter. onDestroyView clears each view field so that later callbacks see null instead of
 * a dead view. FragmentBuilder creates the fragment with the argument bundle those reads expect.
 */
package ir.dalnetec.yekzan.activities.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionListFragment_
    extends QuestionListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    /**
     * Its listener is this fragment, registered during onCreate.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    private void injectFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    /**
     * Missing arguments or keys keep the defaults: showMyData false and key empty.
     */
    private void readArguments() {
        Bundle bundle_ = getArguments();
        if (bundle_ == null) {
            return;
        }
        if (bundle_.containsKey("myData")) {
            showMyData = bundle_.getBoolean("myData");
        }
        if (bundle_.containsKey("key")) {
            key = bundle_.getString("key");
        }
    }

    public static QuestionListFragment_ .FragmentBuilder builder() {
        return new QuestionListFragment_ .FragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        progressBar = ((ProgressBar) finder.internalFindViewById(R.id.progress));
        recyclerView = ((RecyclerView) finder.internalFindViewById(R.id.recycleQuestionList));
        categorySpinner = ((AppCompatSpinner) finder.internalFindViewById(R.id.category));
        categoryWrap = ((RelativeLayout) finder.internalFindViewById(R.id.cat_wrap));
        preLoader = ((LinearLayoutCompat) finder.internalFindViewById(R.id.q_pre_loader));
        retryPanel = ((LinearLayoutCompat) finder.internalFindViewById(R.id.retryPanel));
        retryButton = ((MaterialButton) finder.internalFindViewById(R.id.retry));
        noQuestionText = ((AppCompatTextView) finder.internalFindViewById(R.id.noQuestion));
        if (retryButton!= null) {
            retryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuestionListFragment_.this.retry();
                }

            }
            );
        }
        // Runs after every view field is set, because the first request toggles the retry panel
        // and loader and may hide the category row.
        QuestionListFragment_ .this.initPresenter();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields
        // null.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in injectFields goes to whichever notifier is current, so this
        // fragment's notifier is installed for the call and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousViewInjectorProvider = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjectorProvider);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The layout is inflated here when the superclass supplies none. attachToRoot is false
            // because the fragment manager adds the view itself.
            rootView = inflater.inflate(R.layout.fragment_question_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the fields lets the category callback in QuestionListFragment see a missing
        // spinner and return.
        rootView = null;
        progressBar = null;
        recyclerView = null;
        categorySpinner = null;
        categoryWrap = null;
        preLoader = null;
        retryPanel = null;
        retryButton = null;
        noQuestionText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangeNotifier.notifyViewChanged(this);
    }

    public static class FragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<QuestionListFragment_ .FragmentBuilder, QuestionListFragment>
    {


        /**
         * args carries whatever withMyData and withKey put in it, and readArguments reads it back
         * in onCreate.
         */
        public QuestionListFragment build() {
            QuestionListFragment_ fragment_ = new QuestionListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public QuestionListFragment_ .FragmentBuilder withMyData(boolean myData) {
            args.putBoolean("myData", myData);
            return this;
        }

        public QuestionListFragment_ .FragmentBuilder withKey(String key) {
            args.putString("key", key);
            return this;
        }

    }

}
