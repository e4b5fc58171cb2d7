/*
 * Shows experts as RecyclerView rows. Each row is inflated from one layout, filled from the Expert
 * at its position, and wired to open either the question form or the expert's details screen. The
 * holder's listeners read the expert from the shared data list at click time, so the list must
 * still match adapter positions when a row is tapped. Binding the last position calls
 * IndexCallback.onIndex with that position, which lets the caller add more experts. Button
 * visibility and the online/offline icons all come from two nullable Boolean flags on each Expert.
 */
package ir.dalnetec.yekzan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dalnetec.yekzan.activities.expertdetails.ExpertDetailsActivity_;
import ir.dalnetec.yekzan.activities.questionadd.AskQuestionActivity_;
import ir.dalnetec.yekzan.interfaces.IndexCallback;
import ir.dalnetec.yekzan.model.Expert;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;

import java.util.List;

/**
 * Adapter for the experts grid; notifies an IndexCallback when the last item is bound
 *
 * @see RecyclerView.Adapter
 * @see IndexCallback
 * */
public class ExpertGridAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference as given. The item count, every bind and every click read it directly, so
     * a caller that changes it must then notify the adapter.
     */
    private List<Expert> data;
    /**
     * Used to start activities, show the toast and load images. Inflation uses the parent's
     * context instead.
     */
    private Context mContext;
    /**
     * Receives the index of the last row each time that row is bound. It must be non-null, because
     * bindExpert calls it without a check.
     */
    private IndexCallback listener;
    private Activity activity;

    public ExpertGridAdapter(List<Expert> data, Context context,Activity activity, IndexCallback listener) {
        this.data = data;
        this.mContext = context;
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Finds the row's views by id once so that each rebind reuses them. It is an inner class so
     * that its listeners can reach the adapter's data and mContext.
     */
    class ExpertViewHolder extends RecyclerView.ViewHolder {

        CircleImageView profileImage;
        AppCompatTextView expertNameText, expertTitleText, cityNameText;
        AppCompatImageButton askQuestionButton, callExpertButton, detailsIconButton;
        AppCompatTextView detailsTextButton;
        LinearLayoutCompat detailsContainer, cityContainer;
        AppCompatImageView statusActiveIcon, statusInactiveIcon;


        public ExpertViewHolder(View view) {
            super(view);
            profileImage = (CircleImageView) view.findViewById(R.id.profileImage);
            expertNameText = (AppCompatTextView) view.findViewById(R.id.expert_name);
            expertTitleText = (AppCompatTextView) view.findViewById(R.id.expert_title);
            cityNameText = (AppCompatTextView) view.findViewById(R.id.city_name);
            askQuestionButton = (AppCompatImageButton) view.findViewById(R.id.ask_question);
            callExpertButton = (AppCompatImageButton) view.findViewById(R.id.call_expert);
            detailsContainer = (LinearLayoutCompat) view.findViewById(R.id.details_container);
            detailsTextButton = (AppCompatTextView) view.findViewById(R.id.btn_details);
            detailsIconButton = (AppCompatImageButton) view.findViewById(R.id.details_btn_ic);
            cityContainer = (LinearLayoutCompat) view.findViewById(R.id.city_container);
            statusActiveIcon = (AppCompatImageView) view.findViewById(R.id.status_active);
            statusInactiveIcon = (AppCompatImageView) view.findViewById(R.id.status_inactive);

            // Listeners are attached once per holder. A holder is reused for different rows, so
            // the expert is looked up through getAdapterPosition() when the click happens, not
            // fixed here.
            askQuestionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes the tapped expert's id, name and main image to the question screen,
                    // each read at the holder's current adapter position.
                    AskQuestionActivity_.intent(mContext)
                            .expertId(data.get(getAdapterPosition()).getId())
                            .expertName(data.get(getAdapterPosition()).getName())
                            .expertPicture(data.get(getAdapterPosition()).getMainImage())
                            .start();

                }
            });

            callExpertButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call button only shows a fixed toast message. It starts no activity,
                    // even though bindExpert shows the button only for experts whose call flag is
                    // true.
                    ContextUtils.showToast(mContext, "سرویس تماس تلفنی به زودی در نسخه های بعدی برنامه ارائه خواهد شد.");

                }
            });

            // The name, picture, details container and both details buttons all lead to the same
            // details screen for this row's expert.
            expertNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExpertDetails(data.get(getAdapterPosition()).getId());
                }
            });

            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExpertDetails(data.get(getAdapterPosition()).getId());
                }
            });

            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExpertDetails(data.get(getAdapterPosition()).getId());
                }
            });

            detailsTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExpertDetails(data.get(getAdapterPosition()).getId());
                }
            });

            detailsIconButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExpertDetails(data.get(getAdapterPosition()).getId());
                }
            });

        }

        /**
         * Shared by the five detail listeners; only the expert id is handed to the details screen
         * builder.
         */
        private void openExpertDetails(long expertId) {
            ExpertDetailsActivity_.builder(mContext)
                    .setId(expertId)
                    .start();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ExpertViewHolder, whatever the
        // view type.
        bindExpert((ExpertViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createExpertViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * viewType is ignored, so every row uses listitem_expert. attachToRoot is false because
     * RecyclerView adds the view to the parent itself.
     */
    public ExpertViewHolder createExpertViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_expert, parent, false);
        return new ExpertViewHolder(view);
    }

    public void bindExpert(ExpertViewHolder holder, int position) {
        // Reaching the last position signals the caller. With 20 experts, binding position 19
        // calls onIndex(19). It fires again whenever that row is rebound, for example after
        // scrolling away and back.
        if (position == data.size() - 1) {
            listener.onIndex(position);
        }

        // A null flag counts as false. Checking for null first avoids unboxing a null Boolean, so
        // an expert lacking the field is treated as not accepting questions or calls.
        boolean askQuestionStatus = (data.get(position).getActiveQuestion() != null && data.get(position).getActiveQuestion());
        boolean callStatus = (data.get(position).getActiveCall() != null && data.get(position).getActiveCall());
        // Both branches set visibility because holders are recycled. Without the VISIBLE branch, a
        // button hidden for one expert would stay hidden for the next expert bound to that holder.
        if (!askQuestionStatus) {
            holder.askQuestionButton.setVisibility(View.GONE);
        } else {
            holder.askQuestionButton.setVisibility(View.VISIBLE);
        }

        if (!callStatus) {
            holder.callExpertButton.setVisibility(View.GONE);
        } else {
            holder.callExpertButton.setVisibility(View.VISIBLE);
        }


        holder.cityNameText.setText(data.get(position).getCity());
        holder.expertNameText.setText(data.get(position).getName());
        holder.expertTitleText.setText(data.get(position).getJobPosition());

        AppUtils.loadImage(mContext, holder.profileImage, data.get(position).getMainImage());

        // TextUtils.isEmpty is true for both a null and an empty city, so the whole city row is
        // hidden instead of showing a blank label.
        if (TextUtils.isEmpty(data.get(position).getCity())) {
            holder.cityContainer.setVisibility(View.GONE);
        } else {
            holder.cityContainer.setVisibility(View.VISIBLE);
        }

        // The expert shows as offline only when both flags are false; either flag alone gives the
        // active icon. After binding, exactly one of the two status icons is visible.
        if (!askQuestionStatus && !callStatus) {
            /*makeOffline*/
            holder.statusActiveIcon.setVisibility(View.GONE);
            holder.statusInactiveIcon.setVisibility(View.VISIBLE);
        } else {
            /*makeOnline*/
            holder.statusActiveIcon.setVisibility(View.VISIBLE);
            holder.statusInactiveIcon.setVisibility(View.GONE);
        }


    }


}
