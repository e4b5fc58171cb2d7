/*
 * Puts the related-articles fragment through its view lifecycle. onCreate registers it with its
 * own notifier. onCreateView inflates the layout and keeps it as rootView, and onViewCreated then
 * notifies, so onViewChanged binds the container and recycler and calls updateRelatedList.
 * onDestroyView clears every view reference, and a later onViewCreated binds them again and
 * rebuilds the list from the stored articles.
 */
package ir.dalnetec.yekzan.activities.articledetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that inflates fragment_article_related and injects its views. Create it
 * through builder().build().
 */
public final class ArticleRelatedFragmentInjected extends ArticleRelatedFragment
    implements HasViews, OnViewChangedListener {

	private View rootView;
	/**
	 * Has this fragment as its listener from onCreate on; onViewCreated calls notifyViewChanged on
	 * it.
	 */
	private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

	private void initInjection(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	public static ArticleRelatedFragmentBuilder builder() {
		return new ArticleRelatedFragmentBuilder();
	}

	@Override
	public void onViewChanged(HasViews finder) {
		relatedContainer = (LinearLayoutCompat) finder.internalFindViewById(R.id.related_content_container);
		recyclerView = (RecyclerView) finder.internalFindViewById(R.id.recycleRelated);
		updateRelatedList();
	}

	@Override
	public <T extends View> T internalFindViewById(int viewId) {
		// Returns null before onCreateView and after onDestroyView, when rootView is null.
		return ((rootView == null)? null :rootView.findViewById(viewId));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The helper is current only while registration and super.onCreate run, and the previous
		// notifier is restored afterwards.
		OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(injectionHelper);
		initInjection(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(scope);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base Fragment gives null here unless it was built with a layout id, so the inflate
		// branch is the usual path; attachToRoot is false because the fragment manager adds the
		// view itself.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_article_related, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing these stops view references from outliving the destroyed view, and
		// onViewChanged binds them again on the next onViewCreated.
		rootView = null;
		relatedContainer = null;
		recyclerView = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		injectionHelper.notifyViewChanged(this);
	}

	public static class ArticleRelatedFragmentBuilder
	    extends FragmentBuilder<ArticleRelatedFragmentBuilder, ArticleRelatedFragment>
	{


		/**
		 * The builder's arguments are set on the new instance, which is returned as the base type.
		 */
		public ArticleRelatedFragment build() {
			ArticleRelatedFragmentInjected fragment_ = new ArticleRelatedFragmentInjected();
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
