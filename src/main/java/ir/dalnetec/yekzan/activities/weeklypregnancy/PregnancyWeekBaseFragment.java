/*
 * Fills a week summary screen from one PregnancyWeek and a day number. Subclasses assign
 * pregnancyWeek, dayNumber and the seven view fields, then call bindWeekData, which uses all of
 * them, so every view must be found before the call.
 */
package ir.dalnetec.yekzan.activities.weeklypregnancy;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.model.PregnancyWeek;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.GestationCalculator;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.List;

public class PregnancyWeekBaseFragment extends androidx.fragment.app.Fragment {

    private static final String TAG = PregnancyWeekBaseFragment.class.getSimpleName();

    PregnancyWeek pregnancyWeek;
    int dayNumber;

    AppCompatImageView mainImage;
    AppCompatTextView weekNumText;
    AppCompatTextView remainingDaysText;
    AppCompatTextView fetusSizeText;
    AppCompatTextView fetusWeightText;
    AppCompatTextView fetusHeightText;
    AppCompatTextView dayNumText;

    void bindWeekData() {
        AppUtils.loadImage(getContext(), mainImage, pregnancyWeek.getMainImage());

        weekNumText.setText(getResources().getString(R.string.weeknum,
                pregnancyWeek.getWeekNumber()));

        // Days elapsed so far: the full weeks before this one plus the day within it. Week "12" on
        // day 3 gives (12 - 1) * 7 + 3 = 80.
        int passedDays = (StringUtils.parseIntSafe(pregnancyWeek.getWeekNumber()) - 1) * 7 + dayNumber;
        // Each fetus text is set only when non-empty, so an empty value leaves the view with the
        // text from its layout.
        if (!TextUtils.isEmpty(pregnancyWeek.getFetusSize()))
            fetusSizeText.setText(pregnancyWeek.getFetusSize());

        if (!TextUtils.isEmpty(pregnancyWeek.getFetusWeight()))
            fetusWeightText.setText(pregnancyWeek.getFetusWeight());

        if (!TextUtils.isEmpty(pregnancyWeek.getFetusHeight()))
            fetusHeightText.setText(pregnancyWeek.getFetusHeight());

        // Element 2 of the returned list fills the remain_to_birth string.
        List lstDate = GestationCalculator.calculatePregnancyStatus(passedDays);
        remainingDaysText.setText(getResources().getString(R.string.remain_to_birth,
                lstDate.get(2)));

        dayNumText.setText(getResources().getString(R.string.daynum, dayNumber));
    }

}
