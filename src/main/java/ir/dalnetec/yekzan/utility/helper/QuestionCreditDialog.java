/*
 * Shows a modal dialog that offers up to three question-credit plans for one question and starts
 * payment for the chosen plan. Builder.build creates the instance and shows it at once. show
 * inflates the layout, initViews binds the views and listeners and starts the price fetch, and the
 * fetch callback fills the plan panels through bindPrices. The current choice lives in
 * selectedPlanId: selectPlan writes it both when a popular plan is preselected and when the user
 * taps a panel, and submitPayment reads it. A payment-page answer opens the returned address,
 * notifies the listener, backs out of the activity and closes the dialog.
 */
package ir.dalnetec.yekzan.utility.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.network.ServiceApiCalls;
import ir.dalnetec.yekzan.interfaces.ErrorHandler;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.interfaces.PriceListCallback;
import ir.dalnetec.yekzan.model.QuestionPriceList;
import ir.dalnetec.yekzan.utility.config.AppConfig;

public class QuestionCreditDialog {

    private static final String TAG = QuestionCreditDialog.class.getSimpleName();

    /**
     * Optional callback told once a payment page has been opened; a null listener is simply
     * skipped.
     */
    private Dismissible listener;

    private Activity activity;
    private Dialog dialog;

    /**
     * Sent with the chosen plan id in the payment request, so the purchase is tied to this
     * question.
     */
    private long questionId;

    private QuestionCreditDialog(Builder builder) {
        this.listener = builder.listener;
        this.activity = builder.activity;
        questionId = builder.questionId;
    }

    /**
     * Collects the activity, listener and question id without checking any of them; the activity
     * must be set, because show builds the Dialog on it.
     */
    public static final class Builder {

        private Dismissible listener;

        private Activity activity;

        private long questionId;

        public Builder() {

        }

        /**
         * Building also shows the dialog, so every setter must be called before build.
         */
        public QuestionCreditDialog build() {
            QuestionCreditDialog qcd = new QuestionCreditDialog(this);
            qcd.show();
            return qcd;
        }

        public Builder setQuestionId(long questionId) {
            this.questionId = questionId;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setListener(Dismissible listener) {
            this.listener = listener;
            return this;
        }

    }

    private LinearLayoutCompat preLoader;
    private LinearLayoutCompat retryPanel;
    private MaterialButton retryButton;
    private LinearLayoutCompat mainPanel;
    private AppCompatTextView titleView;
    private AppCompatTextView descView;

    /**
     * Holds the list last bound by bindPrices; it is replaced on each successful fetch, including
     * one started by retry.
     */
    private QuestionPriceList priceList;

    /**
     * The three plan groups mirror the first three pricing entries in order: entry 0 goes to
     * plan1, entry 1 to plan2 and entry 2 to plan3.
     */
    private LinearLayoutCompat plan1Panel;
    private AppCompatTextView recPackage1View;
    private AppCompatTextView questionCount1View;
    private AppCompatTextView questionText1View;
    private AppCompatTextView questionPrice1View;
    private AppCompatTextView currency1View;

    private LinearLayoutCompat plan2Panel;
    private AppCompatTextView recPackage2View;
    private AppCompatTextView questionCount2View;
    private AppCompatTextView questionText2View;
    private AppCompatTextView questionPrice2View;
    private AppCompatTextView currency2View;

    private LinearLayoutCompat plan3Panel;
    private AppCompatTextView recPackage3View;
    private AppCompatTextView questionCount3View;
    private AppCompatTextView questionText3View;
    private AppCompatTextView questionPrice3View;
    private AppCompatTextView currency3View;

    private MaterialButton payButton;

    /**
     * Id of the highlighted plan; 0 means nothing is chosen yet, so a plan whose id is 0 can never
     * be submitted. Reloading prices does not clear it.
     */
    private long selectedPlanId = 0;

    /**
     * Hides the content behind the preloader, then fetches with the stored token. On success it
     * binds the prices before hiding the preloader; on error it shows the retry panel instead. The
     * retry button reuses this method, so it can run many times per dialog.
     */
    private void loadPrices() {
        showLoading();
        ServiceApiCalls.fetchQuestionPrices(AppConfig.getInstance().getToken(), new PriceListCallback() {
            @Override
            public void onPriceList(QuestionPriceList priceList) {
                bindPrices(priceList);
                hideLoading();
            }

            @Override
            public void onError() {
                showRetry();
                hideLoading();
            }
        });
    }

    /**
     * The main panel becomes INVISIBLE rather than GONE, so it keeps its space and the dialog does
     * not change size while loading.
     */
    private void showLoading() {
        preLoader.setVisibility(View.VISIBLE);
        retryPanel.setVisibility(View.GONE);
        mainPanel.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        preLoader.setVisibility(View.GONE);
    }

    private void showRetry() {
        retryPanel.setVisibility(View.VISIBLE);
        mainPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns all three panels to the unselected look (border background, black text). selectPlan
     * calls this first, so at most one panel is highlighted at a time.
     */
    private void resetPlanStyles() {
        plan1Panel.setBackground(ContextCompat.getDrawable(dialog.getContext(), R.drawable.shape_border));
        questionCount1View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_black));
        questionText1View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_black));
        questionPrice1View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_black));
        currency1View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_black));

        plan2Panel.setBackground(ContextCompat.getDrawable(dialog.getContext(), R.drawable.shape_border));
        questionCount2View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_black));
        questionText2View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_black));
        questionPrice2View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_black));
        currency2View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_black));

        plan3Panel.setBackground(ContextCompat.getDrawable(dialog.getContext(), R.drawable.shape_border));
        questionCount3View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_black));
        questionText3View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_black));
        questionPrice3View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_black));
        currency3View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_black));
    }

    /**
     * Refuses to pay with no plan chosen. It then disables the pay button so that repeated taps
     * cannot send a second request while the first is pending.
     */
    private void submitPayment() {
        if (selectedPlanId == 0) {
            ContextUtils.showToast(dialog.getContext(), activity.getString(R.string.please_select_plan));
            return;
        }

        payButton.setEnabled(false);

        ServiceApiCalls.requestQuestionPayment(AppConfig.getInstance().getToken(), selectedPlanId, questionId, new ErrorHandler() {
            @Override
            public void onError() {
                ContextUtils.showToast(dialog.getContext(), activity.getString(R.string.error_connecting_to_bank));
                payButton.setEnabled(true);
            }

            @Override
            public void onPaymentPage(String url) {
                // Success: hand the returned payment address over and close everything
                ContextUtils.openUrl(dialog.getContext(), url);
                if (listener != null) {
                    listener.dismiss();
                }
                payButton.setEnabled(true);
                // Backs out of the hosting activity before closing the dialog, the same pair of
                // steps the Back key performs in show.
                activity.onBackPressed();
                dismiss();
            }
        });
    }

    /**
     * Must run after setContentView, since every lookup searches the dialog's layout. Each panel
     * click passes the id that bindPrices stored as that panel's tag, along with the panel's
     * index. The method ends by starting the first price fetch.
     */
    private void initViews() {
        preLoader = dialog.findViewById(R.id.pre_loader);
        retryPanel = dialog.findViewById(R.id.retry_panel);
        retryButton = dialog.findViewById(R.id.retry);

        titleView = dialog.findViewById(R.id.title);
        descView = dialog.findViewById(R.id.desc);

        plan1Panel = dialog.findViewById(R.id.plan1);
        recPackage1View = dialog.findViewById(R.id.rec_package1);
        questionCount1View = dialog.findViewById(R.id.question_count1);
        questionText1View = dialog.findViewById(R.id.question_text1);
        questionPrice1View = dialog.findViewById(R.id.question_price1);
        currency1View = dialog.findViewById(R.id.currency1);

        plan2Panel = dialog.findViewById(R.id.plan2);
        recPackage2View = dialog.findViewById(R.id.rec_package2);
        questionCount2View = dialog.findViewById(R.id.question_count2);
        questionText2View = dialog.findViewById(R.id.question_text2);
        questionPrice2View = dialog.findViewById(R.id.question_price2);
        currency2View = dialog.findViewById(R.id.currency2);

        plan3Panel = dialog.findViewById(R.id.plan3);
        recPackage3View = dialog.findViewById(R.id.rec_package3);
        questionCount3View = dialog.findViewById(R.id.question_count3);
        questionText3View = dialog.findViewById(R.id.question_text3);
        questionPrice3View = dialog.findViewById(R.id.question_price3);
        currency3View = dialog.findViewById(R.id.currency3);

        payButton = dialog.findViewById(R.id.btn_pay);

        mainPanel = dialog.findViewById(R.id.main_panel);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPrices();
            }
        });
        plan1Panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan((Long) plan1Panel.getTag(), 0);
            }
        });
        plan2Panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan((Long) plan2Panel.getTag(), 1);
            }
        });
        plan3Panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan((Long) plan3Panel.getTag(), 2);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPayment();
            }
        });

        loadPrices();
    }

    /**
     * Fills only as many panels as there are pricing entries, up to three. Entries past the third
     * are ignored, and panels without an entry keep the visibility set in the layout. When several
     * entries are popular, each selectPlan resets the others, so the last popular entry wins. For
     * example, if entries 0 and 2 are popular, plan3 ends up highlighted and selectedPlanId holds
     * entry 2's id.
     */
    private void bindPrices(QuestionPriceList priceList) {
        retryPanel.setVisibility(View.GONE);
        mainPanel.setVisibility(View.VISIBLE);

        this.priceList = priceList;

        titleView.setText(this.priceList.getTitle());
        descView.setText(this.priceList.getSubTitle());

        // Each plan panel carries its price id as tag; popular plans are preselected
        if (this.priceList.getPricing() != null && this.priceList.getPricing().size() > 0) {
            plan1Panel.setVisibility(View.VISIBLE);
            plan1Panel.setTag(this.priceList.getPricing().get(0).getId());
            if (this.priceList.getPricing().get(0).isPopular()) {
                selectPlan((Long) plan1Panel.getTag(), 0);
                recPackage1View.setVisibility(View.VISIBLE);
            } else {
                recPackage1View.setVisibility(View.INVISIBLE);
            }
            // Concatenating with an empty string turns the count into text before it is shown.
            questionCount1View.setText("" + this.priceList.getPricing().get(0).getCount());
            // The each_question string resource formats the price, while the currency goes into
            // its own view.
            questionPrice1View.setText(activity.getString(R.string.each_question, this.priceList.getPricing().get(0).getPrice()));
            currency1View.setText(this.priceList.getPricing().get(0).getCurrency());
        }

        if (this.priceList.getPricing() != null && this.priceList.getPricing().size() > 1) {
            plan2Panel.setVisibility(View.VISIBLE);
            plan2Panel.setTag(this.priceList.getPricing().get(1).getId());
            if (this.priceList.getPricing().get(1).isPopular()) {
                selectPlan((Long) plan2Panel.getTag(), 1);
                recPackage2View.setVisibility(View.VISIBLE);
            } else {
                recPackage2View.setVisibility(View.INVISIBLE);
            }
            questionCount2View.setText("" + this.priceList.getPricing().get(1).getCount());
            questionPrice2View.setText(activity.getString(R.string.each_question, this.priceList.getPricing().get(1).getPrice()));
            currency2View.setText(this.priceList.getPricing().get(1).getCurrency());
        }

        if (this.priceList.getPricing() != null && this.priceList.getPricing().size() > 2) {
            plan3Panel.setVisibility(View.VISIBLE);
            plan3Panel.setTag(this.priceList.getPricing().get(2).getId());
            if (this.priceList.getPricing().get(2).isPopular()) {
                selectPlan((Long) plan3Panel.getTag(), 2);
                recPackage3View.setVisibility(View.VISIBLE);
            } else {
                recPackage3View.setVisibility(View.INVISIBLE);
            }
            questionCount3View.setText("" + this.priceList.getPricing().get(2).getCount());
            questionPrice3View.setText(activity.getString(R.string.each_question, this.priceList.getPricing().get(2).getPrice()));
            currency3View.setText(this.priceList.getPricing().get(2).getCurrency());
        }
    }

    /**
     * Records planId as the choice and highlights the panel for panelIndex. An index outside 0 to 2
     * only resets the styles, so no panel is highlighted while the id is still recorded.
     */
    private void selectPlan(long planId, int panelIndex) {
        selectedPlanId = planId;
        resetPlanStyles();
        switch (panelIndex) {
            case 0:
                plan1Panel.setBackground(ContextCompat.getDrawable(dialog.getContext(), R.drawable.shape_rect_select_green));
                questionCount1View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_white));
                questionText1View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_white));
                questionPrice1View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_white));
                currency1View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_white));
                break;
            case 1:
                plan2Panel.setBackground(ContextCompat.getDrawable(dialog.getContext(), R.drawable.shape_rect_select_green));
                questionCount2View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_white));
                questionText2View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_white));
                questionPrice2View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_white));
                currency2View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_white));
                break;
            case 2:
                plan3Panel.setBackground(ContextCompat.getDrawable(dialog.getContext(), R.drawable.shape_rect_select_green));
                questionCount3View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_white));
                questionText3View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_white));
                questionPrice3View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_white));
                currency3View.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.absolute_white));
                break;
        }
    }

    /**
     * Does nothing when the dialog has not been created or is no longer showing.
     */
    private void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void show() {
        // Each call builds a new Dialog, so calling show twice leaves the first dialog open and
        // rebinds every view field to the second.
        dialog = new Dialog(activity, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_question_credit);
        // Touches outside do not close the dialog; the Back key is handled by the key listener set
        // below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back, on its press, leaves the activity as well; every key is consumed
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.onBackPressed();
                    QuestionCreditDialog.this.dialog.dismiss();
                }
                return true;
            }
        });
        // Views are bound and the fetch is started before the dialog appears, so the preloader is
        // already visible when it opens.
        initViews();
        dialog.show();
    }
}
