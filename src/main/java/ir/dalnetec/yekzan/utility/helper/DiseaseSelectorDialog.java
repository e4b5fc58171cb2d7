/*
 * Shows a dialog of on/off switches, one per disease name, and reports the switched-on names as a
 * single string. show builds the dialog, and initViews wires the Select button. It then reads the
 * names stored in preferences, or the bundled resource array when none are stored, and starts a
 * network fetch that only updates the stored list. addToggles then lays the switches out two per
 * row. It turns each one on when its name appears in the previously selected string. Select joins
 * the names of switches that are on with the separator, keeps the result, passes it to the
 * listener, and closes the dialog.
 */
package ir.dalnetec.yekzan.utility.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.components.SwitchButton;
import ir.dalnetec.yekzan.interfaces.ItemsCallback;
import ir.dalnetec.yekzan.network.ServiceApiCalls;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.utility.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class DiseaseSelectorDialog {

    private final static String TAG = DiseaseSelectorDialog.class.getSimpleName();
    private Activity activity;
    private Dialog dialog;
    private OnDiseasesSelectedListener listener;
    private LinearLayoutCompat container;
    private String[] diseases;
    private SwitchButton[] toggles;
    /**
     * Holds the builder's value at first, then the last string built by Select. addToggles reads
     * it back to set the initial switch states.
     */
    private String selected;
    /**
     * Joining uses " , " while splitting uses its trimmed form ",". A string written by Select,
     * such as "A , B", is therefore read back with the same delimiter.
     */
    private final String separator = " , ";


    private DiseaseSelectorDialog(DiseaseSelectorBuilder builder) {
        activity = builder.activity;
        selected = builder.selected;
        listener = builder.listener;
    }

    /**
     * Must run after diseases and container are set in initViews. toggles[i] always corresponds to
     * diseases[i], and the Select handler relies on that alignment.
     */
    private void addToggles() {

        toggles = new SwitchButton[diseases.length];
        LinearLayoutCompat row = null;
        List<String> selectedNames = StringUtils.splitByDelimiter(selected, separator.trim());

        // two toggles per row
        for (int i = 0; i < diseases.length; i++) {
            // A new row starts at every even index. For 5 names, rows start at i = 0, 2 and 4, so
            // the last row holds a single switch.
            if (i % 2 == 0) {
                row = new LinearLayoutCompat(dialog.getContext());
                row.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                int padding = ContextUtils.dpToPx(dialog.getContext(), 13);
                row.setPadding(padding, padding, padding, 0);
                container.addView(row);
            }

            SwitchButton toggle = new SwitchButton(dialog.getContext());
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Only the first switch of each row gets a 17dp left margin. The second switch in a
            // row gets none.
            if (i % 2 == 0)
                params.setMargins(ContextUtils.dpToPx(dialog.getContext(), 17), 0, 0, 0);

            toggle.setLayoutParams(params);
            toggle.setOff_title(diseases[i]);
            toggle.setOn_title(diseases[i]);
            // A toggle starts on when its name is one of the previously selected names.
            toggle.setOnState(selectedNames.contains(diseases[i]));
            row.addView(toggle);
            toggles[i] = toggle;
        }

    }

    private void initViews() {

        container = dialog.findViewById(R.id.disease_container);
        MaterialButton selectButton = dialog.findViewById(R.id.btnSelect);

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the order of diseases, so the joined string lists names in display order.
                // With no switch on, an empty list is joined.
                List<String> selectedList = new ArrayList<>();
                for (int i = 0; i < diseases.length; i++) {
                    if (toggles[i].isOn())
                        selectedList.add(toggles[i].getOn_title());
                }

                selected = StringUtils.joinWith(selectedList, separator);
                if (listener != null) {
                    listener.onSelected(selected);
                }
                dismiss();
            }
        });

        // The array is read once per show. A list that the fetch below stores later is not used
        // until the next time the dialog is shown.
        diseases = AppPreferences.getDiseaseList().toArray(new String[0]);

        if (diseases.length == 0)
            diseases = activity.getResources().getStringArray(R.array.diseases);

        // refresh the stored list for the next time the dialog opens
        ServiceApiCalls.fetchDiseases(AppConfig.getInstance().getToken(), new ItemsCallback() {
            @Override
            public void onItems(List<String> items) {
                AppPreferences.setDiseaseList(items);
            }

            @Override
            public void onLoadFailed() {

            }
        });

        // Runs after diseases holds either source, so the switches match the names the Select
        // handler iterates.
        addToggles();

    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * initViews runs before dialog.show, so the switches already exist when the dialog first
     * appears.
     */
    public void show() {
        dialog = new Dialog(activity, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_disease_selector);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
        dialog.show();
    }

    public static final class DiseaseSelectorBuilder {
        private Activity activity;
        private String selected;
        private OnDiseasesSelectedListener listener;

        public DiseaseSelectorBuilder() {
        }

        public DiseaseSelectorBuilder setListener(OnDiseasesSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DiseaseSelectorDialog build() {
            return new DiseaseSelectorDialog(this);
        }

        public DiseaseSelectorBuilder setSelected(String selected) {
            this.selected = selected;
            return this;
        }

        public DiseaseSelectorBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

    }

    public interface OnDiseasesSelectedListener {
        void onSelected(String selected);
    }

}
