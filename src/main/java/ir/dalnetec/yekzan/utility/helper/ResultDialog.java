/*
 * A modal result message with an icon, title, description and a single OK button, styled by
 * ResultStatus. ResultDialogBuilder collects the activity, status, texts and an optional
 * Dismissible, and build() copies them into a ResultDialog. show() creates the Dialog, binds the
 * views and displays it. Pressing OK calls the listener's dismiss() and then closes the dialog,
 * while dismiss() does nothing before show() or once the dialog has closed.
 */
package ir.dalnetec.yekzan.utility.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.Dismissible;

public class ResultDialog
{
    private static final String TAG = ResultDialog.class.getSimpleName();
    /**
     * Null until show(). Each call to show() replaces it with a new Dialog.
     */
    private Dialog dialog;
    private Activity activity;
    private ResultStatus status;
    private String title;
    private String description;
    private Dismissible listener;

    private ResultDialog(ResultDialogBuilder builder) {
        this.activity = builder.activity;
        this.status = builder.status;
        this.title = builder.title;
        this.description = builder.description;
        this.listener = builder.listener;
    }

    /**
     * Starts from the info look, and the switch overrides it for Error, Warning and Success; any
     * other status keeps the info look. status must be set, because a switch on a null enum throws
     * NullPointerException.
     */
    private void bindViews(Dialog dialog) {
        AppCompatImageView iconView = dialog.findViewById(R.id.dialog_icon);
        AppCompatTextView titleView = dialog.findViewById(R.id.dialog_title);
        AppCompatTextView descriptionView = dialog.findViewById(R.id.dialog_description);
        MaterialButton okButton = dialog.findViewById(R.id.dialog_ok_btn);
        AppCompatImageView iconRectView = dialog.findViewById(R.id.dialog_icon_rect);
        AppCompatImageView iconCircleView = dialog.findViewById(R.id.dialog_icon_circle);
        int rectangleBackground = R.drawable.result_info_rectangle;
        int circleBackground = R.drawable.shape_result_circle_info;
        int colorId = R.color.info;
        int icon = R.drawable.ic_result_info;
        switch (status) {
            case Error:
                rectangleBackground = R.drawable.result_error_rectangle;
                circleBackground = R.drawable.shape_result_circle_error;
                colorId = R.color.error;
                icon = R.drawable.ic_result_error;
                break;
            case Warning:
                rectangleBackground = R.drawable.result_warning_rectangle;
                circleBackground = R.drawable.shape_result_circle_warning;
                colorId = R.color.warning;
                icon = R.drawable.ic_result_warning;
                break;
            case Success:
                rectangleBackground = R.drawable.result_success_rectangle;
                circleBackground = R.drawable.shape_result_circle_success;
                colorId = R.color.success;
                icon = R.drawable.ic_result_success;
                break;
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, while the dialog is still showing.
                if (listener != null)
                    listener.dismiss();

                dismiss();
            }
        });

        // The same colorId tints the OK button and colors the title, so both match the status.
        okButton.setBackgroundTintList(ContextCompat.getColorStateList(activity, colorId));
        int resultColor = ContextCompat.getColor(activity, colorId);


        iconView.setImageDrawable(ContextCompat.getDrawable(activity, icon));
        iconRectView.setImageDrawable(ContextCompat.getDrawable(activity, rectangleBackground));
        iconCircleView.setImageDrawable(ContextCompat.getDrawable(activity, circleBackground));
        titleView.setText(title);
        titleView.setTextColor(resultColor);
        descriptionView.setText(description);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    public void show() {
        // requestWindowFeature must come before setContentView. bindViews must come after it,
        // because the views exist only once the layout is set.
        dialog = new Dialog(activity, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_result);
        // Touches outside do not close the dialog. The back key still can, because the dialog
        // stays cancelable, and that path does not call the listener.
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The transparent window background lets the layout's own shapes form the visible dialog
        // instead of the theme's frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindViews(dialog);
        dialog.show();
    }

    /**
     * Each setter stores one value and returns the builder for chaining, in any order. Anything
     * not set stays null.
     */
    public static final class ResultDialogBuilder {
        private Activity activity;
        private ResultStatus status;
        private String title;
        private String description;
        private Dismissible listener;

        public ResultDialogBuilder setStatus(ResultStatus status) {
            this.status = status;
            return this;
        }

        public ResultDialogBuilder setListener(Dismissible listener) {
            this.listener = listener;
            return this;
        }

        public ResultDialog build() {
            return new ResultDialog(this);
        }

        public ResultDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ResultDialogBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public ResultDialogBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }
    }
}
