/*
 * A confirmation dialog with a title, a description and two labeled buttons, created through
 * YesNoDialogBuilder. build() copies the builder's activity, texts and VisibilityCallback. show()
 * inflates dialog_yes_no into a new Dialog, binds the texts and click handlers, and displays it.
 * Either button notifies the callback if one was set and then closes the dialog; dismiss() does
 * nothing before show() or after the dialog has closed.
 */
package ir.dalnetec.yekzan.utility.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.interfaces.VisibilityCallback;

/**
 * Two-button confirm dialog; yes reports onYes and no reports onNo on the VisibilityCallback.
 */
public class YesNoDialog {
    private static final String TAG = YesNoDialog.class.getSimpleName();

    private Activity activity;
    /**
     * Null until show(). Each call to show() creates a fresh Dialog and replaces it.
     */
    private Dialog dialog;
    private String title;
    private String description;
    private String yesText;
    private String noText;
    private VisibilityCallback listener;

    private YesNoDialog(YesNoDialogBuilder builder) {
        this.activity = builder.activity;
        this.title = builder.title;
        this.description = builder.description;
        this.yesText = builder.yesText;
        this.noText = builder.noText;
        this.listener = builder.listener;
    }

    private void bindViews(Dialog dialog) {
        AppCompatTextView titleView = dialog.findViewById(R.id.dialog_title);
        AppCompatTextView descriptionView = dialog.findViewById(R.id.dialog_description);
        MaterialButton yesButton = dialog.findViewById(R.id.btn_yes);
        MaterialButton noButton = dialog.findViewById(R.id.btn_no);

        // Texts that were never set are null, and setText(null) shows an empty view.
        titleView.setText(title);
        descriptionView.setText(description);
        noButton.setText(noText);
        yesButton.setText(yesText);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, while the dialog is still on screen. With no
                // callback, the button only closes the dialog.
                if (listener != null)
                    listener.onNo();

                dismiss();
            }
        });

        // Yes maps to onYes, matching the VisibilityCallback naming used by callers.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onYes();

                dismiss();
            }
        });
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    public void show() {
        // The title feature is requested before setContentView, and the views are bound only after
        // the layout exists. Touching outside does not close the dialog, but the back key can, and
        // then neither onYes nor onNo is called.
        dialog = new Dialog(activity, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_yes_no);
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindViews(dialog);
        dialog.show();
    }


    /**
     * The setters can be called in any order, and fields that are not set stay null. activity must
     * be set before show(), because the Dialog is created from it.
     */
    public static final class YesNoDialogBuilder {
        private String yesText;
        private String noText;
        private VisibilityCallback listener;
        private String title;
        private String description;
        private Activity activity;

        public YesNoDialogBuilder setListener(VisibilityCallback listener) {
            this.listener = listener;
            return this;
        }

        public YesNoDialog build() {
            return new YesNoDialog(this);
        }

        public YesNoDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public YesNoDialogBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public YesNoDialogBuilder setYesText(String yesText) {
            this.yesText = yesText;
            return this;
        }

        public YesNoDialogBuilder setNoText(String noText) {
            this.noText = noText;
            return this;
        }

        public YesNoDialogBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }
    }
}
