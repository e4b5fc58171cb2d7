/*
 * Shows a Persian-calendar date picker in a dialog and reports the chosen date. A caller fills
 * DatePickerBuilder, calls build, then show. show creates a fresh Dialog from the layout, and
 * initViews binds its buttons and picker before the dialog appears. The picker opens on the
 * builder's date, or on today when no date is given. Select stores the picker's date, passes it to
 * the listener if one is set, and closes the dialog. Cancel only closes it, and Today only moves
 * the picker.
 */
package ir.dalnetec.yekzan.utility.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.components.YekzanDatePicker;

import net.time4j.calendar.PersianCalendar;

public class DatePickerDialog {

    private final static String TAG = DatePickerDialog.class.getSimpleName();
    private Activity activity;
    private YekzanDatePicker datePicker;
    private Dialog dialog;
    private OnDateSelectedListener listener;
    /**
     * Starts as the builder's date and is replaced on each Select. A later show on the same
     * instance therefore reopens on the last chosen date.
     */
    private PersianCalendar selectedDate;
    private MaterialButton cancelButton;
    private MaterialButton todayButton;
    private MaterialButton selectButton;
    /**
     * Passed to the picker's setYearRange as given, with no check on sign or size.
     */
    private int yearsBefore, yearsAfter;


    /**
     * yearsBefore and yearsAfter stay 0 when their setters are not called.
     */
    private DatePickerDialog(DatePickerBuilder builder) {
        activity = builder.activity;
        selectedDate = builder.selectedDate;
        listener = builder.listener;
        yearsBefore = builder.yearsBefore;
        yearsAfter = builder.yearsAfter;
    }

    /**
     * Must run after setContentView, because every view here is looked up in the dialog's layout.
     * The picker gets its year range and init call before any date is set on it.
     */
    private void initViews() {

        cancelButton = dialog.findViewById(R.id.btnCancel);
        selectButton = dialog.findViewById(R.id.btnSelect);
        todayButton = dialog.findViewById(R.id.btnToday);
        datePicker = dialog.findViewById(R.id.datePicker1);
        datePicker.setYearRange(yearsBefore, yearsAfter);
        datePicker.init();

        // A null date falls back to today. For example, a builder with no setSelectedDate call
        // opens the picker on the current Persian date.
        if (selectedDate != null)
            datePicker.setDate(selectedDate.getYear(), selectedDate.getMonth().getValue(), selectedDate.getDayOfMonth());
        else {
            PersianCalendar today = PersianCalendar.nowInSystemTime();
            datePicker.setDate(today.getYear(), today.getMonth().getValue(), today.getDayOfMonth());
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Only moves the picker to today's date. Nothing is reported to the listener until Select
        // is pressed.
        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersianCalendar today = PersianCalendar.nowInSystemTime();
                datePicker.setDate(today.getYear(), today.getMonth().getValue(), today.getDayOfMonth());
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is handed a second getCurrentDate call rather than the stored
                // field.
                selectedDate = datePicker.getCurrentDate();
                if (listener != null) {
                    listener.onDateSelected(datePicker.getCurrentDate());
                }
                dismiss();
            }
        });
    }

    /**
     * Can be called before show or after the dialog has closed. The null and isShowing checks make
     * those calls do nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Each call builds a new Dialog and rebinds all views. Tapping outside does not close it, so
     * only the three buttons do. setActivity must have been called on the builder, since its
     * activity is the dialog's context.
     */
    public void show() {
        dialog = new Dialog(activity, android.R.style.Theme_Material_Light_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_datepicker);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        initViews();
        dialog.show();
    }

    /**
     * Every setter returns the builder for chaining. build copies the current values into a new
     * dialog.
     */
    public static final class DatePickerBuilder {
        private Activity activity;
        private PersianCalendar selectedDate;
        private OnDateSelectedListener listener;
        private int yearsBefore, yearsAfter;

        public DatePickerBuilder() {
        }

        public DatePickerBuilder setListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DatePickerDialog build() {
            return new DatePickerDialog(this);
        }

        public DatePickerBuilder setSelectedDate(PersianCalendar selectedDate) {
            this.selectedDate = selectedDate;
            return this;
        }


        public DatePickerBuilder setYearsBefore(int yearsBefore) {
            this.yearsBefore = yearsBefore;
            return this;
        }


        public DatePickerBuilder setYearsAfter(int yearsAfter) {
            this.yearsAfter = yearsAfter;
            return this;
        }


        public DatePickerBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

    }

    public interface OnDateSelectedListener {
        void onDateSelected(PersianCalendar persianCalendar);
    }

}
