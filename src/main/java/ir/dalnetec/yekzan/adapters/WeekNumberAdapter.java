/*
 * Shows a row of pregnancy week numbers and highlights the one equal to the week passed to the
 * constructor. Tapping any week starts the weekly details screen for that week. The highlight
 * comes only from the constructor value, since a tap starts a new activity and does not change
 * selectedWeek.
 */
package ir.dalnetec.yekzan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.weeklypregnancy.WeeklyPregDetailsActivity_;

import java.util.List;

public class WeekNumberAdapter extends RecyclerView.Adapter {

    private static final String TAG = WeekNumberAdapter.class.getSimpleName();

    private Context mContext;
    private List<Integer> data;
    /**
     * A week number compared against the list values, not a position in the list.
     */
    private int selectedWeek;


    public WeekNumberAdapter(Context context, List<Integer> data, int week) {
        mContext = context;
        this.data = data;
        selectedWeek = week;
    }

    class WeekButtonViewHolder extends RecyclerView.ViewHolder {

        LinearLayoutCompat itemContainer;
        AppCompatTextView weekNumberText;

        public WeekButtonViewHolder(View view) {
            super(view);

            itemContainer = (LinearLayoutCompat) view.findViewById(R.id.item_container);
            weekNumberText = (AppCompatTextView) view.findViewById(R.id.weekNum);

            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local is the tapped week's number and hides the field of the same name.
                    // The field still holds the highlighted week.
                    int selectedWeek = data.get(getAdapterPosition());

                    WeeklyPregDetailsActivity_.createIntentBuilder(mContext)
                            .setWeekNumber(selectedWeek)
                            .start();
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWeekButton((WeekButtonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWeekButtonViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public WeekButtonViewHolder createWeekButtonViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_weekly_preg_btn, parent, false);
        return new WeekButtonViewHolder(view);
    }

    public void bindWeekButton(WeekButtonViewHolder holder, int position) {

        // The number is converted to text because TextView.setText(int) would treat an int as a
        // string resource id.
        holder.weekNumberText.setText("" + String.valueOf(data.get(position)));

        // The Integer from the list unboxes and is compared by value, so week 12 in the list
        // matches selectedWeek 12. The else branch resets both background and colour so that a
        // recycled holder does not keep a highlight.
        if (selectedWeek == data.get(position)) {
            holder.itemContainer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_weekly_btn_selected));
            holder.weekNumberText.setTextColor(ContextCompat.getColor(mContext, R.color.dark_red));
        } else {
            holder.itemContainer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_weekly_btn));
            holder.weekNumberText.setTextColor(ContextCompat.getColor(mContext, R.color.absolute_white));
        }


    }
}
