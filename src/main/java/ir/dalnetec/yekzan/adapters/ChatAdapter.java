/*
 * Shows chat threads in a RecyclerView with author, date, title, avatar and comment counts, and
 * lets a row open the chat's details or report it. createHolder inflates the row and builds a
 * ChatViewHolder, which wires the card click and the option-button menu once. onBindViewHolder
 * casts the holder and calls bind, which fills the views for the position. The data list is kept
 * by reference and read by position in bind and in every click handler. Binding the last row calls
 * the load-more callback. The held Activity goes to the report dialog, while mContext serves
 * views, strings and navigation.
 */
package ir.dalnetec.yekzan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dalnetec.yekzan.activities.chatdetails.ChatDetailActivity_;
import ir.dalnetec.yekzan.interfaces.IndexCallback;
import ir.dalnetec.yekzan.model.Chat;
import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ReportReasonDialog;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {

    private static final String TAG = ChatAdapter.class.getSimpleName();
    /**
     * Held by reference, so size and items are read live on each bind and tap.
     */
    private List<Chat> data;
    private IndexCallback loadMoreListener;
    private Context mContext;
    /**
     * Passed to ReportReasonDialog's builder through setActivity; the other work uses mContext.
     */
    private Activity activity;


    public ChatAdapter(Activity activity, Context context, List<Chat> data, IndexCallback indexCallback) {
        this.data = data;
        this.mContext = context;
        this.loadMoreListener = indexCallback;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    public void bind(ChatViewHolder holder, int position) {

        // the last item was reached, ask for the next page
        if (position == data.size() - 1) {
            // With 20 chats, binding position 19 calls onIndex(19), and rebinding that row calls
            // it again.
            loadMoreListener.onIndex(position);
        }

        holder.createByText.setText(data.get(position).getFullName());
        holder.dateText.setText(data.get(position).getLocalCreateDate());

        // HTML is stripped from the title only; the name and date are shown as received.
        String title = StringUtils.stripHtml(data.get(position).getTitle());
        holder.titleText.setText(title);

        String avatar = data.get(position).getAvatarImgae();
        // With no avatar URL set, a server avatar URL is built from the chat's own id. For
        // example, id 42 gives the base URL plus api/ui/image/Avatar?id=42&Size=100&fd=False.
        if (TextUtils.isEmpty(avatar))
            avatar = RetrofitClient.getBaseUrl() + "api/ui/image/Avatar?id=" + data.get(position).getId() + "&Size=100&fd=False";

        AppUtils.loadImage(mContext, holder.avatarImage, avatar);


        // Both branches set visibility because a recycled holder keeps whatever the previous row
        // left. With zero comments, the count and its icon are hidden together.
        if (data.get(position).getCommentCount() == 0) {
            holder.commentCountText.setVisibility(View.GONE);
            holder.commentIcon.setVisibility(View.GONE);
        } else {
            holder.commentCountText.setVisibility(View.VISIBLE);
            holder.commentIcon.setVisibility(View.VISIBLE);
            // The comment count fills the format argument of the comment_param string resource.
            holder.commentCountText.setText(mContext.getResources().getString(R.string.comment_param, data.get(position).getCommentCount()));
        }

        // The new-comment badge is toggled apart from the total count, so a nonzero new count
        // shows the badge even if the total is zero.
        if (data.get(position).getCommentCountNew() == 0) {
            holder.newCommentCountText.setVisibility(View.GONE);
        } else {
            holder.newCommentCountText.setVisibility(View.VISIBLE);
            holder.newCommentCountText.setText(mContext.getString(R.string.new_item, data.get(position).getCommentCountNew()));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((ChatViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }


    public ChatViewHolder createHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent's context and not attached; RecyclerView attaches the row
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chat, parent, false);

        return new ChatViewHolder(itemView);
    }

    /**
     * An inner class, so its listeners can reach the adapter's data, mContext and activity.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {


        AppCompatTextView titleText;
        AppCompatTextView dateText;
        AppCompatTextView createByText;
        CardView itemCard;
        CircleImageView avatarImage;
        AppCompatTextView commentCountText;
        AppCompatImageView commentIcon;
        AppCompatTextView newCommentCountText;
        ImageButton optionButton;

        ChatViewHolder(View view) {
            super(view);

            this.titleText = view.findViewById(R.id.cTitle);
            this.dateText = view.findViewById(R.id.cDate);
            this.createByText = view.findViewById(R.id.cCreateBy);
            this.itemCard = view.findViewById(R.id.cListItemHolder);
            this.avatarImage = view.findViewById(R.id.profileImage);
            this.commentCountText = view.findViewById(R.id.cCommentCount);
            this.commentIcon = view.findViewById(R.id.comment_icon);
            this.newCommentCountText = view.findViewById(R.id.cNewCommentCount);
            this.optionButton = view.findViewById(R.id.btnOption);

            itemCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A negative getAdapterPosition() makes the tap do nothing instead of indexing
                    // data.
                    if (getAdapterPosition() >= 0) {
                        ChatDetailActivity_.builder(mContext)
                                .setId(data.get(getAdapterPosition()).getId())
                                .start();
                    }
                }
            });


            optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new PopupMenu is built on each tap, anchored to this row's option button.
                    PopupMenu popMenu = new PopupMenu(mContext, optionButton);
                    popMenu.inflate(R.menu.option_report);

                    popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // getAdapterPosition() is checked again when a menu item is picked,
                            // since that happens later than the button click. Any item opens the
                            // report dialog, because the item itself is ignored.
                            if (getAdapterPosition() >= 0) {
                                // The chat's id is sent with the source label "chat";
                                // CommentAdapter opens the same dialog with "comment".
                                new ReportReasonDialog.Builder()
                                        .setReportedId(data.get(getAdapterPosition()).getId())
                                        .setReportSource("chat")
                                        .setActivity(activity)
                                        .build()
                                        .show();
                            }

                            // Returning true marks the menu click as handled.
                            return true;
                        }
                    });

                    popMenu.show();
                }
            });

            // Any strongly right-to-left character in the title makes it lay out right-to-left;
            // otherwise it lays out left-to-right.
            titleText.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        }
    }
}
