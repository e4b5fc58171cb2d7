/*
 * Fills an expert detail tab from an Expert model. setExpert stores the model, and populateIfReady
 * runs populate only once a model is present. populate sets the about and medical-number texts,
 * hides the contact rows whose values are empty, hides any social button whose link is empty, and
 * hides the whole social row when all three are. Each list section is bound to its adapter or
 * hidden when its data is null or empty. All view fields must be assigned before populate runs,
 * and the open methods hand the matching link to ContextUtils.openUrl.
 */
package ir.dalnetec.yekzan.activities.expertdetails;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.adapters.ExpertArticleAdapter;
import ir.dalnetec.yekzan.adapters.ExpertImageAdapter;
import ir.dalnetec.yekzan.adapters.ExpertVideoAdapter;
import ir.dalnetec.yekzan.activities.articledetails.ArticleDetailsActivity_;
import ir.dalnetec.yekzan.model.Expert;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;

public class ExpertDetailsFragment extends Fragment {

    private static final String TAG = ExpertDetailsFragment.class.getSimpleName();
    /**
     * Null until setExpert. populate and every open method dereference it, so they need setExpert
     * first.
     */
    private Expert expert;

    AppCompatTextView aboutText;
    AppCompatTextView medicalSystemNumberText;
    ListView academicRecordsList;
    ListView educationalRecordsList;
    ListView articleList;
    RecyclerView imageGalleryList;
    RecyclerView videoList;
    AppCompatTextView addressText;
    AppCompatTextView phoneText;
    AppCompatTextView emailText;
    AppCompatTextView websiteText;
    AppCompatImageButton instagramButton;
    AppCompatImageButton aparatButton;
    AppCompatImageButton telegramButton;

    LinearLayoutCompat academicRecordsContainer;
    LinearLayoutCompat educationalRecordsContainer;
    LinearLayoutCompat articleContainer;
    LinearLayoutCompat imageGalleryContainer;
    LinearLayoutCompat videoContainer;
    LinearLayoutCompat addressContainer;
    LinearLayoutCompat phoneContainer;
    LinearLayoutCompat emailContainer;
    LinearLayoutCompat websiteContainer;
    LinearLayoutCompat socialContainer;

    private void populate() {
        aboutText.setText(expert.getAbout());
        // The number is passed as a format argument to the medical_system_number string resource.
        medicalSystemNumberText.setText(getString(R.string.medical_system_number, expert.getMedicalSystemNumber()));

        // A null or empty value hides the whole row rather than showing a blank field; the same
        // rule holds for the phone, email and website rows.
        if (!TextUtils.isEmpty(expert.getAddress()))
            addressText.setText(expert.getAddress());
        else addressContainer.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(expert.getPhone()))
            phoneText.setText(expert.getPhone());
        else phoneContainer.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(expert.getEmail()))
            emailText.setText(expert.getEmail());
        else emailContainer.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(expert.getWebSite()))
            websiteText.setText(expert.getWebSite());
        else websiteContainer.setVisibility(View.GONE);

        // hide the social row when none of the three links is set
        int hiddenLinks = 0;
        // Each empty link hides its own button and adds one to the count. For example, with two
        // links empty the count is 2 and the row stays visible with one button.
        if (TextUtils.isEmpty(expert.getInstagram())) {
            hiddenLinks++;
            instagramButton.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(expert.getTelegram())) {
            hiddenLinks++;
            telegramButton.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(expert.getAparat())) {
            hiddenLinks++;
            aparatButton.setVisibility(View.GONE);
        }

        // Only when all three links are empty does the whole social row disappear.
        if (hiddenLinks == 3)
            socialContainer.setVisibility(View.GONE);

        bindAcademicRecords();
        bindEducationalRecords();
        bindArticles();
        bindImageGallery();
        bindVideos();
    }

    private void bindAcademicRecords() {
        // A null or zero-length list hides the whole section, so the ListView never gets an empty
        // adapter.
        if (expert.getAcademicRecords() != null && expert.getAcademicRecords().size() != 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.listitem_simple_string, R.id.txt_item, expert.getAcademicRecords());
            academicRecordsList.setAdapter(adapter);
            academicRecordsList.setDivider(null);
            ContextUtils.setListViewHeight(academicRecordsList, 0);
        } else
            academicRecordsContainer.setVisibility(View.GONE);
    }

    private void bindEducationalRecords() {
        if (expert.getEducationalRecords() != null && expert.getEducationalRecords().size() != 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.listitem_simple_string, R.id.txt_item, expert.getEducationalRecords());
            educationalRecordsList.setAdapter(adapter);
            educationalRecordsList.setDivider(null);
            ContextUtils.setListViewHeight(educationalRecordsList, 0);
        } else
            educationalRecordsContainer.setVisibility(View.GONE);
    }

    private void bindArticles() {
        if (expert.getExpertArticle() != null && expert.getExpertArticle().size() != 0) {
            ExpertArticleAdapter adapter = new ExpertArticleAdapter(getContext(), R.layout.listitem_article2, expert.getExpertArticle());
            articleList.setAdapter(adapter);
            articleList.setDivider(null);
            // position indexes the same list that was given to the adapter, so the click opens the
            // details of the article shown at that row.
            articleList.setOnItemClickListener((parent, view, position, id) ->
                    ArticleDetailsActivity_.intentBuilder(getContext()).withId(expert.getExpertArticle().get(position).getId()).start());
            ContextUtils.setListViewHeight(articleList, 100);
        } else
            articleContainer.setVisibility(View.GONE);
    }

    private void bindImageGallery() {
        if (expert.getImageGallery() != null && expert.getImageGallery().size() != 0) {
            // A horizontal, non-reversed strip. setHasFixedSize tells RecyclerView that adapter
            // changes do not alter the list's own size.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            imageGalleryList.setLayoutManager(layoutManager);
            imageGalleryList.setHasFixedSize(true);
            // The adapter receives the whole Expert rather than just the gallery list.
            ExpertImageAdapter adapter = new ExpertImageAdapter(getContext(), expert);
            imageGalleryList.setAdapter(adapter);
        } else
            imageGalleryContainer.setVisibility(View.GONE);
    }

    private void bindVideos() {
        if (expert.getExpertVideo() != null && expert.getExpertVideo().size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            videoList.setLayoutManager(layoutManager);
            videoList.setHasFixedSize(true);
            ExpertVideoAdapter adapter = new ExpertVideoAdapter(getContext(), expert);
            videoList.setAdapter(adapter);
        } else
            videoContainer.setVisibility(View.GONE);
    }

    public void setExpert(Expert expert) {
        this.expert = expert;
    }

    void openTelegram() {
        ContextUtils.openUrl(getContext(), expert.getTelegram());
    }

    /**
     * Lets callers request population before the model has arrived; with no model this does
     * nothing.
     */
    void populateIfReady() {
        if (expert != null)
            populate();
    }

    void openInstagram() {
        ContextUtils.openUrl(getContext(), expert.getInstagram());
    }

    void openAparat() {
        ContextUtils.openUrl(getContext(), expert.getAparat());
    }

    void openWebsite() {
        ContextUtils.openUrl(getContext(), expert.getWebSite());
    }
}
