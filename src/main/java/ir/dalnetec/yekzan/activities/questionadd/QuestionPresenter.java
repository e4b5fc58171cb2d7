package ir.dalnetec.yekzan.activities.questionadd;

import android.text.TextUtils;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.interfaces.PaymentFlow.PaymentFinal;
import ir.dalnetec.yekzan.interfaces.PaymentFlow.PaymentStage1;
import ir.dalnetec.yekzan.interfaces.PaymentFlow.PaymentStage2;
import ir.dalnetec.yekzan.model.ResultMessage;

public class QuestionPresenter implements PaymentStage2 {

    private PaymentStage1 interactor;
    private PaymentFinal view;

    public QuestionPresenter() {
        interactor = new QuestionInteractor();
        interactor.next(this);
    }

    @Override
    public void askQuestion(long category, String question, long expertId) {
        // The progress is shown first. Each failed check then calls hideProgress to restore the
        // button. The question text is checked before the category, so an empty question with no
        // category reports only the missing question.
        view.showProgress();
        if (TextUtils.isEmpty(question)) {
            view.showFieldError(R.string.questionrequired);
            view.hideProgress();
        } else {
            if (category == 0) {
                view.showFieldError(R.string.validation_category);
                view.hideProgress();
            } else {
                // On valid input the progress stays until onAskFailed or onQuestionAsked calls
                // hideProgress.
                interactor.askQuestion(category, question, expertId);
            }
        }
    }

    @Override
    public void next(PaymentFinal view) {
        this.view = view;
    }

    @Override
    public void checkCredit() {
        view.showPreloader();
        interactor.checkCredit();
    }

    @Override
    public void onCreditChecked(boolean hasCredit) {
        view.onCreditChecked(hasCredit);
        view.hidePreloader();
    }

    @Override
    public void onAskFailed(ResultMessage result) {
        view.onAskFailed(result);
        view.hideProgress();
    }

    @Override
    public void onQuestionAsked(ResultMessage result) {
        view.onQuestionAsked(result);
        view.hideProgress();
    }

    @Override
    public void onCreditCheckFailed(ResultMessage result) {
        view.onCreditCheckFailed(result);
        view.hidePreloader();
    }

}
