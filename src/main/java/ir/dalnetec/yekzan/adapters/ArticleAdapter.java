/*
 * Shows a list of articles in a RecyclerView and opens an article's details screen when a row is
 * tapped. onCreateViewHolder hands off to createHolder, which inflates the row layout and builds
 * an ArticleViewHolder; that holder finds its views and attaches the click listener once.
 * onBindViewHolder casts the holder and passes it to bind, which fills the title, summary and
 * image for the position. The list passed in is kept by reference, so every bind and tap reads its
 * current contents. Binding the last row calls the load-more callback.
 */
package ir.dalnetec.yekzan.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.articledetails.ArticleDetailsActivity_;
import ir.dalnetec.yekzan.interfaces.IndexCallback;
import ir.dalnetec.yekzan.model.Article;
import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; getItemCount, every bind and every tap read its current size and
     * elements.
     */
    private List<Article> data;
    private Context mContext;
    /**
     * Told the position of the last row each time that row is bound.
     */
    private IndexCallback loadMoreListener;

    public ArticleAdapter(Context context, List<Article> data, IndexCallback loadMoreListener) {

        this.data = data;
        this.mContext = context;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    public void bind(ArticleViewHolder holder, int position) {

        // the last item was reached, ask for the next page
        if (position == data.size() - 1) {
            // With 20 articles, binding position 19 calls onIndex(19), and rebinding that same row
            // calls it again.
            loadMoreListener.onIndex(position);
        }

        // HTML is stripped from the summary only; the title is shown as received.
        String summaryText = StringUtils.stripHtml(data.get(position).getSummary());
        holder.summaryText.setText(summaryText);
        holder.titleText.setText(data.get(position).getTitle());

        String image = data.get(position).getMainImage();
        // A null or empty image URL falls back to a placeholder image path appended to the
        // Retrofit base URL.
        if (TextUtils.isEmpty(image))
            image = RetrofitClient.getBaseUrl() + "images/noimage.png";

        AppUtils.loadImage(mContext, holder.mainImage, image);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds only ArticleViewHolder instances, whatever
        // viewType is.
        bind((ArticleViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }


    public ArticleViewHolder createHolder(ViewGroup parent, int viewType) {

        // The row is inflated against parent for its layout params but not attached, since
        // RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.listitem_article, parent, false);

        return new ArticleViewHolder(itemView);
    }

    /**
     * An inner (non-static) class, so its click listener can read the adapter's data and mContext.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {


        LinearLayoutCompat itemHolder;
        AppCompatImageView mainImage;
        AppCompatTextView titleText;
        AppCompatTextView summaryText;

        ArticleViewHolder(View view) {
            super(view);

            this.itemHolder = view.findViewById(R.id.itemHolder);
            this.mainImage = view.findViewById(R.id.mainImage);
            this.titleText = view.findViewById(R.id.title);
            this.summaryText = view.findViewById(R.id.summary);

            // The listener is set once per holder, not per bind. The position is read at tap time,
            // so a recycled holder opens the article it currently shows.
            itemHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A row being removed or not yet laid out has no position; the tap does nothing.
                    if (getAdapterPosition() < 0) {
                        return;
                    }
                    long articleId = data.get(getAdapterPosition()).getId();

                    ArticleDetailsActivity_.intentBuilder(mContext)
                            .withId(articleId)
                            .start();
                }
            });
        }
    }
}
