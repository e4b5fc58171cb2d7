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

/**
 * Fills the about-expert page from fragment_about_expert and wires its contact links. The fields
 * assigned below are not declared in this class, so they come from ExpertDetailsFragment.
 */
public final class AboutExpertFragment extends ExpertDetailsFragment implements org.a.a.b.a_2, org.a.a.b.b_2 {
    private View contentView;
    private final org.a.a.b.c_2 viewNotifier = new org.a.a.b.c_2();

    private void init(Bundle savedInstanceState) {
        org.a.a.b.c_2.a(this);
    }

    public static AboutExpertFragment.Builder builder() {
        return new AboutExpertFragment.Builder();
    }

    // Binds the views of the inflated layout and wires the click handlers.
    @Override
    public void a(org.a.a.b.a_2 views) {
        descriptionText = (AppCompatTextView) views.jh(R.id.txtDesc);
        medicalNumberText = (AppCompatTextView) views.jh(R.id.txtMedicalNumber);
        specialBoardList = (ListView) views.jh(R.id.specialBoardList);
        educationList = (ListView) views.jh(R.id.educationList);
        articleList = (ListView) views.jh(R.id.articleList);
        imagesList = (RecyclerView) views.jh(R.id.images);
        videosList = (RecyclerView) views.jh(R.id.videos);
        officeAddressText = (AppCompatTextView) views.jh(R.id.office_address);
        officePhoneText = (AppCompatTextView) views.jh(R.id.office_phone);
        emailText = (AppCompatTextView) views.jh(R.id.email);
        websiteText = (AppCompatTextView) views.jh(R.id.website);
        instagramButton = (AppCompatImageButton) views.jh(R.id.btn_instagram);
        aparatButton = (AppCompatImageButton) views.jh(R.id.btn_aparat);
        telegramButton = (AppCompatImageButton) views.jh(R.id.btn_telegram);
        boardContainer = (LinearLayoutCompat) views.jh(R.id.board_container);
        educationContainer = (LinearLayoutCompat) views.jh(R.id.edu_container);
        articleContainer = (LinearLayoutCompat) views.jh(R.id.article_container);
        imageGalleryContainer = (LinearLayoutCompat) views.jh(R.id.image_gallery_container);
        videoGalleryContainer = (LinearLayoutCompat) views.jh(R.id.video_gallery_container);
        addressContainer = (LinearLayoutCompat) views.jh(R.id.address_container);
        phoneContainer = (LinearLayoutCompat) views.jh(R.id.phone_container);
        emailContainer = (LinearLayoutCompat) views.jh(R.id.email_container);
        websiteContainer = (LinearLayoutCompat) views.jh(R.id.website_container);
        socialContainer = (LinearLayoutCompat) views.jh(R.id.social_container);
        // Each listener is attached only when the view was found. jh returns null when the layout
        // has no such id.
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
        // Runs only after every field above is assigned, so initViews can read all of them, though
        // any may still be null.
        initViews();
    }

    @Override
    public <T extends View> T jh(int id) {
        // contentView is set only between onCreateView and onDestroyView. Outside that window
        // every lookup yields null.
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back to the same call after super.onCreate. Only init
        // and the superclass onCreate run with viewNotifier in place.
        org.a.a.b.c_2 previousNotifier = org.a.a.b.c_2.a(viewNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence, and this layout is inflated only when it
        // returns null. attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_about_expert, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference lets the old hierarchy be collected. jh returns null until
        // a new view is created.
        contentView = null;
        descriptionText = null;
        medicalNumberText = null;
        specialBoardList = null;
        educationList = null;
        articleList = null;
        imagesList = null;
        videosList = null;
        officeAddressText = null;
        officePhoneText = null;
        emailText = null;
        websiteText = null;
        instagramButton = null;
        aparatButton = null;
        telegramButton = null;
        boardContainer = null;
        educationContainer = null;
        articleContainer = null;
        imageGalleryContainer = null;
        videoGalleryContainer = null;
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
        // a(...) can find the views.
        viewNotifier.b(this);
    }

    public static class Builder extends org.a.a.a.c_2<AboutExpertFragment.Builder, ExpertDetailsFragment> {
        public ExpertDetailsFragment build() {
            AboutExpertFragment fragment = new AboutExpertFragment();
            // The builder's collected arguments go to the fragment, which is typed as
            // ExpertDetailsFragment for callers.
            fragment.setArguments(cXx);
            return fragment;
        }
    }
}
