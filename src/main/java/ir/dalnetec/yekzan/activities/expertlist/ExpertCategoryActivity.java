/*
 * Shows the expert categories as a two-column grid of cards built in code, and opens the expert
 * list for the category a user taps. Loading starts from initialize. The binding subclass calls
 * initialize once preLoader, retryPanel and categoryContainer are assigned; these fields are
 * package-private and set by that subclass. A load first shows the preloader. On success it stores
 * the categories and adds rows of two cards; on failure it shows the retry panel, whose button
 * calls retry to run the same load again.
 */
package ir.dalnetec.yekzan.activities.expertlist;

import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.interfaces.CategoryCallback;
import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;
import ir.dalnetec.yekzan.utility.helper.TeamListRequest;

import java.util.List;

public class ExpertCategoryActivity extends BaseActivity {
    private static final String TAG = ExpertCategoryActivity.class.getSimpleName();
    LinearLayoutCompat preLoader;
    LinearLayoutCompat retryPanel;
    /**
     * Last loaded list, replaced on each successful load and read by addCategoryRows.
     */
    private List<Category> categories;

    /**
     * Builds one card holding an image, a title and a count. index decides the margin, and empty
     * makes an invisible filler with no content and no click handler, so category may be null only
     * when empty is true.
     */
    private CardView createCategoryCard(Category category, int index, boolean empty) {
        CardView cardView = new CardView(mContext);

        LinearLayoutCompat.LayoutParams linearParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both cards in a row have weight 0.5, so each takes half the row width.
        linearParams.weight=0.5f;
        // Rows run right to left, so the even card sits on the right and the odd one on the left,
        // and the odd card's 20dp right margin forms the gap between them. A filler after five
        // categories gets index 5, which is odd too, so it takes the same margin and keeps the
        // width of a real left card.
        if ((index % 2 == 1)) {
            linearParams.setMargins(0, 0, ContextUtils.dpToPx(mContext, 20), 0);
        }
        cardView.setLayoutParams(linearParams);
        cardView.setRadius(ContextUtils.dpToPx(mContext, 6));
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.absolute_white));
        int elevation = (ContextUtils.dpToPx(mContext, 2));
        cardView.setUseCompatPadding(true);
        cardView.setCardElevation(elevation);
        if (!empty) {
            LinearLayoutCompat itemLayout = new LinearLayoutCompat(mContext);
            itemLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            itemLayout.setOrientation(LinearLayoutCompat.VERTICAL);
            itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            itemLayout.addView(createImageView(category.getImage()));
            itemLayout.addView(createTitleView(category.getTitle()));
            itemLayout.addView(createCountView(category.getDirectContents()));
            cardView.addView(itemLayout);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // If starting the list screen throws, the category screen is started again
                        // instead, so the tap still leads somewhere.
                        ExpertListActivity_.newBuilder(mContext).categoryId(category.getId()).start();
                    } catch (Exception ignored) {
                        ExpertCategoryActivity_
                                .newBuilder(mContext)
                                .start();
                    }
                }
            });
        } else {
            // Placeholder card that keeps the last row balanced
            cardView.setVisibility(View.INVISIBLE);
        }

        return cardView;
    }

    private void loadCategories() {
        showLoading(true);
        TeamListRequest catListRequest = new TeamListRequest(30, "teams");

        // On success the rows are built; on failure the retry panel is shown. Both paths hide the
        // preloader.
        catListRequest.loadCategories(new CategoryCallback() {
            @Override
            public void onCategories(List<Category> list) {
                retryPanel.setVisibility(View.GONE);
                categories = list;
                // Rows are added to categoryContainer before the preloader is hidden, so the grid
                // is complete when it first shows.
                addCategoryRows();
                showLoading(false);
            }

            @Override
            public void onResult(ResultMessage resultMessage) {
                retryPanel.setVisibility(View.VISIBLE);
                showLoading(false);
            }
        });
    }

    /**
     * Creates an empty right-to-left row with 10dp top and bottom padding and appends it to
     * categoryContainer at once, so rows appear in creation order.
     */
    private LinearLayoutCompat createRow() {
        LinearLayoutCompat row = new LinearLayoutCompat(mContext);
        row.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        int paddingVertical = ContextUtils.dpToPx(mContext, 10);
        row.setPadding(0, paddingVertical, 0, paddingVertical);
        categoryContainer.addView(row);
        return row;
    }

    /**
     * Starts a new row at each even index, so each row holds two cards; five categories give rows
     * {0,1}, {2,3} and {4, filler}. row is not null inside the loop, because index 0 creates it
     * before any card is added.
     */
    private void addCategoryRows() {
        LinearLayoutCompat row = null;
        for (int i = 0; i < categories.size(); i++) {
            if ((i % 2) == 0) {
                row = createRow();
            }
            row.addView(createCategoryCard(categories.get(i), i, false));
        }
        if ((categories.size() % 2) == 1) {
            row.addView(createCategoryCard(null, categories.size(), true));
        }
    }

    /**
     * Showing also hides the retry panel, while hiding leaves the panel as it is, so the load
     * callbacks decide whether it stays visible.
     */
    private void showLoading(boolean show) {
        if (show) {
            retryPanel.setVisibility(View.GONE);
            preLoader.setVisibility(View.VISIBLE);
        } else {
            preLoader.setVisibility(View.GONE);
        }
    }

    /**
     * A 42dp-tall image view, at most 42dp wide, with the picture fitted inside and loaded from
     * url by AppUtils.loadImage.
     */
    private AppCompatImageView createImageView(String url) {
        AppCompatImageView imageView = new AppCompatImageView(mContext);
        int size = ContextUtils.dpToPx(mContext, 42);
        LinearLayoutCompat.LayoutParams linearParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                size);
        linearParams.setMargins(0, ContextUtils.dpToPx(mContext, 16), 0, 0);
        imageView.setLayoutParams(linearParams);
        imageView.setMaxWidth(size);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        AppUtils.loadImage(mContext, imageView, url);
        return imageView;
    }

    private AppCompatTextView createTitleView(String title) {
        AppCompatTextView tv = new AppCompatTextView(mContext);
        LinearLayoutCompat.LayoutParams layoutParamsTV = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTV.setMargins(0, ContextUtils.dpToPx(mContext, 14), 0, 0);
        tv.setLayoutParams(layoutParamsTV);
        // setTextAppearance(int) needs API 23 (M); older devices use the overload that takes a
        // Context.
        if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            tv.setTextAppearance(R.style.TextSet08);
        } else {
            tv.setTextAppearance(mContext, R.style.TextSet08);
        }
        tv.setText(title);
        return tv;
    }

    private AppCompatTextView createCountView(int count) {
        AppCompatTextView tv = new AppCompatTextView(mContext);
        LinearLayoutCompat.LayoutParams layoutParamsTV = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int paddingVertical = ContextUtils.dpToPx(mContext, 9);
        layoutParamsTV.setMargins(0, paddingVertical, 0, paddingVertical);
        tv.setLayoutParams(layoutParamsTV);
        if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            tv.setTextAppearance(R.style.TextSet04);
        } else {
            tv.setTextAppearance(mContext, R.style.TextSet04);
        }
        // Set after the text appearance so that this 10sp size overrides any size that TextSet04
        // sets.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // count fills the format argument of the expert_count string.
        tv.setText(getString(R.string.expert_count,count));
        return tv;
    }

    void menuToggle() {
        toggleMenu();
    }

    void toggleMenu() {
        openStartScreen();
    }

    /**
     * Runs only after view binding, because loadCategories changes preLoader and retryPanel at
     * once.
     */
    void initialize() {
        backPressType = BackPressType.StartPoint;
        loadCategories();
    }

    void retry() {
        loadCategories();
    }

    /**
     * Container for the category rows, assigned by the subclass during view binding and before
     * initialize runs.
     */
    LinearLayoutCompat categoryContainer;
}
