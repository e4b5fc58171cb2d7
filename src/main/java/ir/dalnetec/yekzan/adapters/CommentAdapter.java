/*
 * Lists comments in a RecyclerView with author name, date, avatar and body, and offers a report
 * action for each comment. createHolder inflates the row and builds a CommentViewHolder, which
 * wires its option button once. onBindViewHolder casts the holder and calls bind to fill the
 * views. Unlike the list adapters above, it takes no load-more callback. The list is kept by
 * reference and read by position both on bind and when a report is picked.
 */
package ir.dalnetec.yekzan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dalnetec.yekzan.model.Comment;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ReportReasonDialog;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    /**
     * Package-private fields, read directly by the inner view holder's listeners.
     */
    Context mContext;
    /**
     * Handed to ReportReasonDialog; mContext is used for image loading and the popup menu.
     */
    Activity activity;
    List<Comment> data;

    public CommentAdapter(Context context, Activity activity, List<Comment> data) {
        this.mContext = context;
        this.data = data;
        this.activity = activity;
    }


    public void bind(CommentViewHolder holder, int position) {
        holder.createByText.setText(data.get(position).getFullName());
        // The date comes from getCreateDate and is shown without formatting here.
        holder.dateText.setText(data.get(position).getCreateDate());
        // The avatar URL goes straight to loadImage; unlike ChatAdapter, no fallback URL is built.
        AppUtils.loadImage(mContext, holder.avatarImage, data.get(position).getAvatarImage());
        holder.bodyText.setText(data.get(position).getBody());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((CommentViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public CommentViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and not attached; RecyclerView attaches the row
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment, parent, false);

        return new CommentViewHolder(itemView);
    }

    /**
     * An inner class, so its listener can read the adapter's data, mContext and activity.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatarImage;
        AppCompatTextView bodyText;
        AppCompatTextView dateText;
        AppCompatTextView createByText;
        AppCompatImageButton optionButton;

        public CommentViewHolder(View view) {
            super(view);

            this.avatarImage = view.findViewById(R.id.profileImage);
            // The comment body goes into the view with id cTitle, the same id the chat rows use
            // for their title.
            this.bodyText = view.findViewById(R.id.cTitle);
            this.dateText = view.findViewById(R.id.cDate);
            this.createByText = view.findViewById(R.id.cCreateBy);
            this.optionButton = view.findViewById(R.id.btnOption);

            optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A fresh popup is built on each tap, anchored to the row's option button.
                    PopupMenu popMenu = new PopupMenu(mContext, optionButton);
                    popMenu.inflate(R.menu.option_report);

                    popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // The comment is looked up by getAdapterPosition() when a menu item is
                            // picked. Any item opens the report dialog with source "comment",
                            // since the item itself is not read.
                            new ReportReasonDialog.Builder()
                                    .setReportedId(data.get(getAdapterPosition()).getId())
                                    .setReportSource("comment")
                                    .setActivity(activity)
                                    .build().show();

                            // Returning true marks the menu click as handled.
                            return true;
                        }
                    });
                    popMenu.show();
                }
            });
        }
    }
}
