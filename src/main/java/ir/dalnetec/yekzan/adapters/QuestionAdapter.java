package ir.dalnetec.yekzan.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dalnetec.yekzan.activities.questiondetails.QuestionDetailsActivity_;
import ir.dalnetec.yekzan.enums.AnswerType;
import ir.dalnetec.yekzan.enums.QuestionStatus;
import ir.dalnetec.yekzan.interfaces.IndexCallback;
import ir.dalnetec.yekzan.model.Question;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.util.List;

/**
 * Lists questions in a RecyclerView, showing the title, who answered and their avatar, plus icons
 * for answer status and answer type. Tapping an answered question opens its details. createHolder
 * inflates the row and builds a QuestionViewHolder, which finds the views and wires the card click
 * once, and onBindViewHolder casts the holder and passes it to bind. The isMyAnswers flag, fixed
 * at construction, decides whether the wait and checked markers are touched at all. Binding the
 * last row calls the load-more callback with its position.
 */
public class QuestionAdapter extends RecyclerView.Adapter {

    private static final String TAG = QuestionAdapter.class.getSimpleName();
    private List<Question> data;
    private IndexCallback loadMoreListener;
    private Context mContext;
    /**
     * When false, bind never changes the wait and checked icons and texts, so they keep what the
     * layout sets.
     */
    private boolean isMyAnswers;

    public QuestionAdapter(Context context, List<Question> data, boolean isMyAnswers, IndexCallback indexCallback) {
        this.data = data;
        this.mContext = context;
        this.isMyAnswers = isMyAnswers;
        this.loadMoreListener = indexCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }


    public void bind(QuestionViewHolder holder, int position) {

        // the last item was reached, ask for the next page
        if (position == data.size() - 1) {
            // With 10 questions, binding position 9 calls onIndex(9), and it does so again each
            // time that row is rebound.
            loadMoreListener.onIndex(position);
        }

        holder.titleText.setText(data.get(position).getTitle());


        // The name is set even when empty, and in that case the name and the avatar are both
        // hidden.
        String answerBy = data.get(position).getAnswerByName();
        holder.answeredByName.setText(answerBy);


        if (TextUtils.isEmpty(answerBy)) {
            holder.avatarImage.setVisibility(View.GONE);
            holder.answeredByName.setVisibility(View.GONE);

        } else {
            // An answerer with no image URL shows the name but hides the avatar, with no
            // placeholder loaded.
            String avatarImage = data.get(position).getAnswerByImage();
            if (TextUtils.isEmpty(avatarImage))
                holder.avatarImage.setVisibility(View.GONE);
            else {
                AppUtils.loadImage(mContext, holder.avatarImage, avatarImage);

                holder.avatarImage.setVisibility(View.VISIBLE);
            }

            holder.answeredByName.setVisibility(View.VISIBLE);
        }


        // First pass: the status sets the wait and checked markers, and shows both type icons when
        // answered or hides both when NotAnswered.
        if (data.get(position).getAnswerStatusCode() == QuestionStatus.NotAnswered) {

            if (isMyAnswers) {
                holder.waitIcon.setVisibility(View.VISIBLE);
                holder.waitText.setVisibility(View.VISIBLE);

                holder.checkedIcon.setVisibility(View.GONE);
                holder.checkedText.setVisibility(View.GONE);
            }

            holder.micIcon.setVisibility(View.GONE);
            holder.textIcon.setVisibility(View.GONE);
        } else {
            if (isMyAnswers) {
                holder.waitIcon.setVisibility(View.GONE);
                holder.waitText.setVisibility(View.GONE);

                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.checkedText.setVisibility(View.VISIBLE);
            }

            holder.micIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.VISIBLE);
        }

        // Second pass overrides the type icons: Audio shows only the mic, whatever the status.
        // Otherwise the mic is hidden and the text icon is made visible only for Answered, so any
        // other status keeps the first pass's value. For example, NotAnswered with a text type has
        // both icons hidden by the first pass, and they stay hidden.
        if (data.get(position).getAnswerType() == AnswerType.Audio) {
            holder.micIcon.setVisibility(View.VISIBLE);
            holder.textIcon.setVisibility(View.GONE);
        } else {
            holder.micIcon.setVisibility(View.GONE);

            if (data.get(position).getAnswerStatusCode() == QuestionStatus.Answered)
                holder.textIcon.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((QuestionViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }


    public QuestionViewHolder createHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent's context and not attached; RecyclerView attaches the row
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_question, parent, false);

        return new QuestionViewHolder(itemView);
    }

    /**
     * An inner class, so the card listener can read the adapter's data and mContext.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {


        AppCompatTextView titleText;
        AppCompatTextView answeredByName;
        AppCompatTextView waitText;
        AppCompatTextView checkedText;
        CardView itemCard;
        CircleImageView avatarImage;
        AppCompatImageView waitIcon;
        AppCompatImageView checkedIcon;
        AppCompatImageView textIcon;
        AppCompatImageView micIcon;

        QuestionViewHolder(View view) {
            super(view);

            this.titleText = view.findViewById(R.id.qTitle);
            this.answeredByName = view.findViewById(R.id.qAnsweredByName);
            this.itemCard = view.findViewById(R.id.qListItemHolder);
            this.avatarImage = view.findViewById(R.id.profileImage);

            this.micIcon = view.findViewById(R.id.mic_icon);
            this.textIcon = view.findViewById(R.id.text_icon);

            this.waitIcon = view.findViewById(R.id.wait_icon);
            this.waitText = view.findViewById(R.id.wait_text);

            this.checkedIcon = view.findViewById(R.id.checked_icon);
            this.checkedText = view.findViewById(R.id.checked_text);


            itemCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only Answered questions open details; a tap on any other status does
                    // nothing.
                    if (data.get(getAdapterPosition()).getAnswerStatusCode() == QuestionStatus.Answered) {
                        long questionId = data.get(getAdapterPosition()).getId();

                        QuestionDetailsActivity_.builder(mContext)
                                .setId(questionId)
                                .start();
                    }
                }
            });
        }
    }
}
