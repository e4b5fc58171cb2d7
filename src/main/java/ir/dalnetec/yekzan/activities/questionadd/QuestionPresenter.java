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
    public void resume(long category, String question, long expertId) {
        // The progress is shown first. Each failed check then calls onCancel to restore the
        // button. The question text is checked before the category, so an empty question with no
        // category reports only the missing question.
        view.onComplete();
        if (TextUtils.isEmpty(question)) {
            view.onProgress(R.string.questionrequired);
            view.onCancel();
        } else {
            if (category == 0) {
                view.onProgress(R.string.validation_category);
                view.onCancel();
            } else {
                // On valid input the progress stays visible until onSuccess or onFailure calls
                // onCancel.
                interactor.resume(category, question, expertId);
            }
        }
    }

    @Override
    public void next(PaymentFinal view) {
        this.view = view;
    }

    @Override
    public void onReset() {
        view.onSkip();
        interactor.onReset();
    }

    @Override
    public void setEnabled(boolean hasCredit) {
        view.setEnabled(hasCredit);
        view.onFinish();
    }

    @Override
    public void onSuccess(ResultMessage result) {
        view.onSuccess(result);
        view.onCancel();
    }

    @Override
    public void onFailure(ResultMessage result) {
        view.onFailure(result);
        view.onCancel();
    }

    @Override
    public void onTimeout(ResultMessage result) {
        view.onTimeout(result);
        view.onFinish();
    }

}
