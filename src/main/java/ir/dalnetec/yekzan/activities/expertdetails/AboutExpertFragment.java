/*
 * Subclass of ExpertDetailsFragment that supplies the about-expert layout and binds its views into
 * inherited fields. In onCreate, viewNotifier is installed as the current notifier while init and
 * super.onCreate run, so this fragment registers as a listener on its own notifier; the previous
 * notifier is then put back. onCreateView records contentView. onViewCreated fires viewNotifier,
 * which calls onViewChanged; that method looks each id up in contentView through
 * internalFindViewById, wires the social and website clicks, and calls populateIfReady.
 * onDestroyView drops the view and every bound reference.
 */
package ir.dalnetec.yekzan.activities.expertdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutExpertFragment extends ExpertDetailsFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    /**
     * Per-instance notifier; only listeners registered while it was the current notifier receive
     * the notifyViewChanged call from onViewCreated.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Runs only from onCreate while viewNotifier is installed, so registerOnViewChangedListener
     * adds this fragment to viewNotifier rather than to the previous notifier; the bundle is not
     * read.
     */
    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each call returns a fresh Builder; arguments set on it are attached by build().
     */
    public static AboutExpertFragment.Builder builder() {
        return new AboutExpertFragment.Builder();
    }

    // Binds the views of the inflated layout and wires the click handlers.
    @Override
    public void onViewChanged(HasViews views) {
        // The fields are inherited and each cast assumes the id names a widget of that type; a
        // view of another type would throw ClassCastException here, during view creation.
        aboutText = (AppCompatTextView) views.internalFindViewById(R.id.txtDesc);
        medicalSystemNumberText = (AppCompatTextView) views.internalFindViewById(R.id.txtMedicalNumber);
        academicRecordsList = (ListView) views.internalFindViewById(R.id.specialBoardList);
        educationalRecordsList = (ListView) views.internalFindViewById(R.id.educationList);
        articleList = (ListView) views.internalFindViewById(R.id.articleList);
        imageGalleryList = (RecyclerView) views.internalFindViewById(R.id.images);
        videoList = (RecyclerView) views.internalFindViewById(R.id.videos);
        addressText = (AppCompatTextView) views.internalFindViewById(R.id.office_address);
        phoneText = (AppCompatTextView) views.internalFindViewById(R.id.office_phone);
        emailText = (AppCompatTextView) views.internalFindViewById(R.id.email);
        websiteText = (AppCompatTextView) views.internalFindViewById(R.id.website);
        instagramButton = (AppCompatImageButton) views.internalFindViewById(R.id.btn_instagram);
        aparatButton = (AppCompatImageButton) views.internalFindViewById(R.id.btn_aparat);
        telegramButton = (AppCompatImageButton) views.internalFindViewById(R.id.btn_telegram);
        academicRecordsContainer = (LinearLayoutCompat) views.internalFindViewById(R.id.board_container);
        educationalRecordsContainer = (LinearLayoutCompat) views.internalFindViewById(R.id.edu_container);
        articleContainer = (LinearLayoutCompat) views.internalFindViewById(R.id.article_container);
        imageGalleryContainer = (LinearLayoutCompat) views.internalFindViewById(R.id.image_gallery_container);
        videoContainer = (LinearLayoutCompat) views.internalFindViewById(R.id.video_gallery_container);
        addressContainer = (LinearLayoutCompat) views.internalFindViewById(R.id.address_container);
        phoneContainer = (LinearLayoutCompat) views.internalFindViewById(R.id.phone_container);
        emailContainer = (LinearLayoutCompat) views.internalFindViewById(R.id.email_container);
        websiteContainer = (LinearLayoutCompat) views.internalFindViewById(R.id.website_container);
        socialContainer = (LinearLayoutCompat) views.internalFindViewById(R.id.social_container);
        // Each listener is attached only when the view was found. internalFindViewById returns null
        // when the layout has no such id.
        if (instagramButton != null) {
            instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openInstagram();
                }
            });
        }
        if (telegramButton != null) {
            telegramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTelegram();
                }
            });
        }
        if (aparatButton != null) {
            aparatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAparat();
                }
            });
        }
        if (websiteText != null) {
            websiteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWebsite();
                }
            });
        }
        // Runs only after every field above is assigned, so populateIfReady can read all of them,
        // though any may still be null.
        populateIfReady();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Reads contentView once; it is null before onCreateView and after onDestroyView, so any
        // lookup in those periods returns null.
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is restored after
        // super.onCreate so registrations made during this call stay scoped to viewNotifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; fragment_about_expert is inflated only when super
        // returns null, with attachToRoot false because the fragment manager adds the view to its
        // container.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_about_expert, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference lets the old hierarchy be collected. internalFindViewById
        // returns null until a new view is created.
        contentView = null;
        aboutText = null;
        medicalSystemNumberText = null;
        academicRecordsList = null;
        educationalRecordsList = null;
        articleList = null;
        imageGalleryList = null;
        videoList = null;
        addressText = null;
        phoneText = null;
        emailText = null;
        websiteText = null;
        instagramButton = null;
        aparatButton = null;
        telegramButton = null;
        academicRecordsContainer = null;
        educationalRecordsContainer = null;
        articleContainer = null;
        imageGalleryContainer = null;
        videoContainer = null;
        addressContainer = null;
        phoneContainer = null;
        emailContainer = null;
        websiteContainer = null;
        socialContainer = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView is already set, so the binding in
        // onViewChanged can find the views.
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * build() creates the fragment, gives it the args collected by the FragmentBuilder setters and
     * returns it typed as the superclass.
     */
    public static class Builder extends FragmentBuilder<AboutExpertFragment.Builder, ExpertDetailsFragment> {
        public ExpertDetailsFragment build() {
            AboutExpertFragment fragment = new AboutExpertFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
