/*
 * Shows a dialog that lists report reasons and, after the user picks one and confirms, sends an
 * abuse report for reportedId. Builder.build only creates the instance; show must be called to
 * inflate the list layout. initViews then wires the buttons, and loadReasons fills the list from
 * the repository cache or from the network. Picking a reason swaps the shared dialog field for a
 * confirmation dialog, so dismiss and later lookups act on whichever dialog is current. The report
 * result appears in a separate result dialog, and dismissing it closes this one.
 */
package ir.dalnetec.yekzan.utility.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.network.ServiceApiCalls;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.interfaces.LifecycleListener;
import ir.dalnetec.yekzan.interfaces.ReportTitleCallback;
import ir.dalnetec.yekzan.model.ReportTitle;
import ir.dalnetec.yekzan.utility.config.AppConfig;

import java.util.List;

public class ReportReasonDialog {

    private static final String TAG = ReportReasonDialog.class.getSimpleName();

    private Activity activity;
    private Dialog dialog;
    private String reportSource;
    /**
     * Id of the reported item; it is sent together with the chosen reason's id in the report
     * request.
     */
    private long reportedId;

    private ReportReasonDialog(Builder builder) {
        this.dialog = builder.dialog;
        this.activity = builder.activity;
        this.reportedId = builder.reportedId;
        this.reportSource = builder.reportSource;
    }

    public static final class Builder {

        private Dialog dialog;

        private Activity activity;

        private long reportedId;

        private String reportSource;

        public Builder() {

        }

        /**
         * Nothing is shown here; the caller must call show on the result.
         */
        public ReportReasonDialog build() {
            return new ReportReasonDialog(this);
        }

        public Builder setReportedId(long reportedId) {
            this.reportedId = reportedId;
            return this;
        }

        public Builder setReportSource(String reportSource) {
            this.reportSource = reportSource;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

    }

    private LinearLayoutCompat preLoader;
    private LinearLayoutCompat retryPanel;
    private MaterialButton retryButton;
    private LinearLayoutCompat mainPanel;

    /**
     * Reasons in display order. List positions index straight into this list, so it must not
     * change between filling the list and a click.
     */
    private List<ReportTitle> reasons;

    /**
     * Closes the reason list first, then reassigns dialog. From here on, dismiss and bindConfirm
     * work on the confirmation dialog only.
     */
    private void showConfirm(ReportTitle selected) {
        dismiss();

        dialog = new Dialog(activity, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report_confirm);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindConfirm(selected);

        dialog.show();
    }

    private void loadReasons() {
        // Cached titles are used first; otherwise they are fetched and cached
        DataRepository repository = new DataRepository();
        reasons = repository.getReportTitles();
        // A null cache and an empty cache both count as a miss and trigger a fetch. On a hit, the
        // panels keep the visibility set in the layout.
        if (reasons != null && reasons.size() != 0) {
            populateReasons();
        }
        else {
            showLoading();
            ServiceApiCalls.fetchReportTitles(AppConfig.getInstance().getToken(), new ReportTitleCallback() {
                @Override
                public void onTitles(List<ReportTitle> titles) {
                    // Saving before binding lets the next dialog instance find the titles in the
                    // cache.
                    repository.saveReportTitles(titles);
                    onReasonsLoaded(titles);
                    hideLoading();
                }

                @Override
                public void onEmpty() {
                    // An empty answer is treated as a failure and offers retry.
                    showRetry();
                    hideLoading();
                }
            });
        }
    }

    private void showLoading() {
        mainPanel.setVisibility(View.INVISIBLE);
        preLoader.setVisibility(View.VISIBLE);
        retryPanel.setVisibility(View.GONE);
    }

    private void hideLoading() {
        preLoader.setVisibility(View.GONE);
    }

    private void showRetry() {
        retryPanel.setVisibility(View.VISIBLE);
        mainPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the titles array in the same order as reasons, so a click on row n maps to
     * reasons.get(n). For example, three reasons give titles[0] to titles[2], and a tap on row 1
     * confirms reasons.get(1).
     */
    private void populateReasons() {
        if (dialog == null)
            return;

        String[] titles = new String[reasons.size()];

        for (int i = 0; i < titles.length; i++) {
            titles[i] = reasons.get(i).getTitle();
        }

        ListView listView = dialog.findViewById(R.id.reasons_list);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(activity, R.layout.listitem_string_list, R.id.txtTitle, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showConfirm(reasons.get(position));
            }
        });
    }

    /**
     * Both the outer cancel container and the cancel button close the dialog, and retry reruns
     * loadReasons. The first load starts here, before show displays the dialog.
     */
    private void initViews() {
        preLoader = dialog.findViewById(R.id.pre_loader);
        retryPanel = dialog.findViewById(R.id.retry_panel);
        retryButton = dialog.findViewById(R.id.retry);
        mainPanel = dialog.findViewById(R.id.main_panel);

        LinearLayoutCompat cancelView = dialog.findViewById(R.id.cancel_container);
        MaterialButton cancelButton = dialog.findViewById(R.id.btnCancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReasons();
            }
        });

        loadReasons();
    }

    /**
     * Makes the list visible and replaces reasons with the fetched titles before filling the
     * adapter.
     */
    private void onReasonsLoaded(List<ReportTitle> titles) {
        retryPanel.setVisibility(View.GONE);
        mainPanel.setVisibility(View.VISIBLE);
        reasons = titles;
        populateReasons();
    }

    /**
     * Runs on the confirmation layout, so these ids are resolved there and not in the reason list.
     */
    private void bindConfirm(ReportTitle reportTitle) {
        ProgressBar pBar = dialog.findViewById(R.id.progress);

        View divider = dialog.findViewById(R.id.devider);

        AppCompatTextView title = dialog.findViewById(R.id.reportTitle);
        title.setText(reportTitle.getTitle());

        MaterialButton cancelBtn = dialog.findViewById(R.id.btnCancel);
        MaterialButton okBtn = dialog.findViewById(R.id.btnOk);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons are disabled before the request and stay disabled; after this, the
                // dialog closes only through the result dialog's listener.
                cancelBtn.setEnabled(false);
                okBtn.setEnabled(false);

                ServiceApiCalls.reportAbuse(AppConfig.getInstance().getToken(), reportTitle.getId(), reportedId, new LifecycleListener() {
                    @Override
                    public void onAccepted() {
                        // onAccepted is handled as success and onRejected as failure.
                        AppUtils.showResultDialogWithListener(activity, ResultStatus.Success, activity.getResources().getString(R.string.done), activity.getResources().getString(R.string.report_sent), new Dismissible() {
                            @Override
                            public void dismiss() {
                                // The call is qualified to reach the outer dismiss, since a plain
                                // dismiss() here would call this Dismissible's own method.
                                ReportReasonDialog.this.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onRejected() {
                        AppUtils.showResultDialogWithListener(activity, ResultStatus.Error, activity.getResources().getString(R.string.error), activity.getResources().getString(R.string.report_send_error), new Dismissible() {
                            @Override
                            public void dismiss() {
                                ReportReasonDialog.this.dismiss();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Closes whichever dialog is current (the list, or the confirmation after a pick) and does
     * nothing if no dialog exists or it is not showing.
     */
    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void show() {
        dialog = new Dialog(activity, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_report_reason);
        // Unlike the credit dialog, this one closes on a touch outside.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();

        dialog.show();
    }

}
