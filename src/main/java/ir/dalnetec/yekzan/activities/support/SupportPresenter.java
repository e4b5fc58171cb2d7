/*
 * Validates the tagged question from the view before handing it to SupportModel, and relays the
 * model's results back to the view, restoring the add button after each.
 */
package ir.dalnetec.yekzan.activities.support;

import android.text.TextUtils;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.interfaces.AvatarUploadFlow;
import ir.dalnetec.yekzan.model.ResultMessage;

public class SupportPresenter implements AvatarUploadFlow.AvatarUploadStage2
{

    private AvatarUploadFlow.AvatarUploadFinal view;
    private AvatarUploadFlow.AvatarUploadStage1 interactor = new SupportModel();

    public SupportPresenter()
    {
        // The model is created along with the presenter and told to report back here; the view is
        // attached later through next.
        interactor.next(this);
    }

    @Override
    public void next(AvatarUploadFlow.AvatarUploadFinal view)
    {
        this.view = view;
    }

    @Override
    public void sendSupportRequest(String category_question)
    {
        // The progress shows first, and every validation exit calls hideProgress to restore
        // the button.
        view.showProgress();
        if (TextUtils.isEmpty(category_question))
        {
            view.showFieldError(R.string.questionrequired);
            view.hideProgress();
            return;
        }
        // Only text starting with the "|-|" tag, as submitQuestion builds it, reaches the model.
        if (!category_question.startsWith("|-|"))
        {
            view.showFieldError(R.string.validation_category);
            view.hideProgress();
            return;
        }
        interactor.sendSupportRequest(category_question);
    }

    @Override
    public void onSupportFailed(ResultMessage message)
    {
        view.onSupportFailed(message);
        view.hideProgress();
    }

    @Override
    public void onSupportSent(ResultMessage message)
    {
        view.onSupportSent(message);
        // Progress is hidden after the result is shown, for success and failure alike.
        view.hideProgress();
    }
}
