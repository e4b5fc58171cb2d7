/*
 * Shows and edits a member's health profile: birth year, weight, height, diseases, marriage and
 * pregnancy-history toggles, and a free-text note. loadHealthInfo reads the stored
 * MemberHealthInfo from AppConfig and copies each value that is present into the views.
 * collectHealthInfo reads the views back into a new MemberHealthInfo for the caller. Between those
 * two calls the three numbers live only as button text; the wheel dialogs read that text to
 * preselect a row and write the chosen row back into it. The view fields must be bound before
 * initialize runs, because loading writes straight into them.
 */
package ir.dalnetec.yekzan.activities.membersttings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ToggleButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.components.EditTextPlus;
import ir.dalnetec.yekzan.components.ToggleMaterialButton;
import ir.dalnetec.yekzan.components.WheelView;
import ir.dalnetec.yekzan.model.MemberHealthInfo;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.DiseaseSelectorDialog;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.time4j.calendar.PersianCalendar;

public class MemberHealthFragment extends Fragment {
    private final String separator = " , ";

    private static final String TAG = MemberHealthFragment.class.getSimpleName();

    private Context mContext;
    private Activity activity;

    /**
     * Holds what AppConfig returned, or an empty MemberHealthInfo when nothing is stored.
     * collectHealthInfo uses it as the base for the object it returns and does not modify it.
     */
    private MemberHealthInfo memberHealthInfo;

    private Typeface typeface;

    MaterialButton birthYearButton;
    MaterialButton currentWeightButton;
    MaterialButton tallButton;
    MaterialButton diseaseButton;
    ToggleMaterialButton isMarried;
    ToggleButton preg_history;
    ToggleButton birth_history;
    ToggleButton abortion_history;
    EditTextPlus health_desc;

    /**
     * The birth year is read from the button label rather than kept in a field, so the value used
     * is whatever text loadHealthInfo or a dialog last wrote there.
     */
    private int readBirthYear() {
        return StringUtils.parseIntSafe(birthYearButton.getText().toString());
    }

    /**
     * Each nullable value is applied only when present, so a missing value leaves the view as the
     * layout set it. Disease is the exception: it is always applied, even when it is null.
     */
    private void loadHealthInfo() {
        memberHealthInfo = AppConfig.getInstance().getHealthInfo();
        if (memberHealthInfo == null) {
            memberHealthInfo = new MemberHealthInfo();
        }

        if (memberHealthInfo.getBirthYear() != null) {
            setBirthYear("" + memberHealthInfo.getBirthYear());
        }

        if (memberHealthInfo.getWeight() != null) {
            setCurrentWeight("" + memberHealthInfo.getWeight());
        }

        setDisease(memberHealthInfo.getDisease());

        if (memberHealthInfo.getHeight() != null) {
            setTall("" + memberHealthInfo.getHeight());
        }

        if (memberHealthInfo.getMarried() != null) {
            isMarried.setChecked(memberHealthInfo.getMarried());
        }
        if (memberHealthInfo.getHasPregHistory() != null) {
            preg_history.setChecked(memberHealthInfo.getHasPregHistory());
        }
        if (memberHealthInfo.getHasChildBirthHistory() != null) {
            birth_history.setChecked(memberHealthInfo.getHasChildBirthHistory());
        }
        if (memberHealthInfo.getHasAbortionHistory() != null) {
            abortion_history.setChecked(memberHealthInfo.getHasAbortionHistory());
        }

        if (memberHealthInfo.getCommonDesc() != null) {
            health_desc.setText(memberHealthInfo.getCommonDesc());
        }
    }

    private void setBirthYear(String year) {
        birthYearButton.setText(year);
    }

    private int getCurrentWeight() {
        return StringUtils.parseIntSafe(currentWeightButton.getText().toString());
    }

    private String getDisease() {
        return diseaseButton.getText().toString();
    }

    private int getTall() {
        return StringUtils.parseIntSafe(tallButton.getText().toString());
    }

    private void setCurrentWeight(String weight) {
        currentWeightButton.setText(weight);
    }

    private void setDisease(String disease) {
        diseaseButton.setText(disease);
    }

    private void setTall(String tall) {
        tallButton.setText(tall);
    }

    /**
     * Must run after the view fields are bound, because loadHealthInfo writes into them directly.
     */
    void initialize() {
        // get context
        mContext = getContext();

        // get activity
        activity = getActivity();

        // get font
        typeface = ResourcesCompat.getFont(mContext, R.font.iransans_fanum_res);

        loadHealthInfo();
    }

    /**
     * The local variable shadows the field. A new MemberHealthInfo is built from the loaded one
     * through its constructor, then every value shown on screen overwrites the matching field. Any
     * field not set below comes from whatever that constructor carries over. The numeric fields
     * pass through StringUtils.parseIntSafe, so their result for empty or non-numeric label text
     * depends on that method.
     */
    public MemberHealthInfo collectHealthInfo() {
        MemberHealthInfo memberHealthInfo = new MemberHealthInfo(this.memberHealthInfo);

        memberHealthInfo.setBirthYear(readBirthYear());
        memberHealthInfo.setWeight(getCurrentWeight());
        memberHealthInfo.setDisease(getDisease());
        memberHealthInfo.setHeight(getTall());
        memberHealthInfo.setMarried(isMarried.isChecked());
        memberHealthInfo.setHasPregHistory(preg_history.isChecked());
        memberHealthInfo.setHasChildBirthHistory(birth_history.isChecked());
        memberHealthInfo.setHasAbortionHistory(abortion_history.isChecked());
        memberHealthInfo.setCommonDesc(health_desc.getTextValue());

        return memberHealthInfo;
    }

    /**
     * The dialog receives the current disease label as its selection, and the diseases chosen
     * there replace the label as a single string.
     */
    void showDiseaseDialog() {
        DiseaseSelectorDialog.DiseaseSelectorBuilder builder = new DiseaseSelectorDialog.DiseaseSelectorBuilder()
                .setActivity(activity)
                .setSelected(getDisease())
                .setListener(new DiseaseSelectorDialog.OnDiseasesSelectedListener() {
                    @Override
                    public void onSelected(String diseases) {
                        setDisease(diseases);
                    }
                });

        builder.build().show();
    }

    /**
     * Offers 100 years, newest first, from the current Persian year minus 15 down to the current
     * year minus 114. Row 10 (the current year minus 25) is preselected unless the label already
     * holds a year in the list. For example, a label reading the current year minus 30 matches at
     * i = 15.
     */
    void showBirthYearDialog() {
        final List<String> list = new ArrayList<>();
        final int year = PersianCalendar.nowInSystemTime().getYear();

        int selection = 10;
        for (int i = 0; i < 100; ++i) {
            int y = (year - 15) - i;

            StringBuilder yearBuilder = new StringBuilder()
                    .append(y);

            list.add(yearBuilder.toString());

            // This check runs on every row, so the last matching row wins; since the years are
            // distinct, at most one row can match.
            if (readBirthYear() == y) {
                selection = i;
            }
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheel_view, null);
        final WheelView wheelView = view.findViewById(R.id.wheelView);
        wheelView.setOffset(2);
        wheelView.setItems(list);
        wheelView.setSeletion(selection);
        // Updates the label while the wheel moves, before the dialog's button is pressed.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setBirthYear(item);
            }
        });

        // The dialog's click writes the wheel's selected item once more, so the label ends on that
        // row even if no scroll event fired.
        AppUtils.showSelectionDialog(mContext, view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setBirthYear(wheelView.getSeletedItem());
            }
        });
    }

    /**
     * Rows are weights 20 through 199 (180 entries). Row 40, weight 60, is preselected when the
     * label holds no value in that range; a label of 75 selects row 55.
     */
    void showWeightDialog() {
        final List<String> list = new ArrayList<>();

        int selection = 40;
        for (int i = 0; i < 180; ++i) {
            int weight = 20 + i;

            StringBuilder str = new StringBuilder()
                    .append(weight);

            list.add(str.toString());

            if (getCurrentWeight() == weight) {
                selection = i;
            }
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheel_view, null);
        final WheelView wheelView = view.findViewById(R.id.wheelView);
        wheelView.setOffset(2);
        wheelView.setItems(list);
        wheelView.setSeletion(selection);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setCurrentWeight(item);
            }
        });

        AppUtils.showSelectionDialog(mContext, view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setCurrentWeight(wheelView.getSeletedItem());
            }
        });
    }

    /**
     * Rows are heights 90 through 319 (230 entries). Row 70, height 160, is the default, and a
     * label of 172 selects row 82.
     */
    void showTallDialog() {
        final List<String> list = new ArrayList<>();

        int selection = 70;
        for (int i = 0; i < 230; ++i) {
            int height = 90 + i;

            StringBuilder str = new StringBuilder()
                    .append(height);

            list.add(str.toString());

            if (getTall() == height) {
                selection = i;
            }
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheel_view, null);
        final WheelView wheelView = view.findViewById(R.id.wheelView);
        wheelView.setOffset(2);
        wheelView.setItems(list);
        wheelView.setSeletion(selection);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setTall(item);
            }
        });

        AppUtils.showSelectionDialog(mContext, view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setTall(wheelView.getSeletedItem());
            }
        });
    }

}
