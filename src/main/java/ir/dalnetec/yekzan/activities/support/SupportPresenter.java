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
        interactor.next(this);
    }

    @Override
    public void next(AvatarUploadFlow.AvatarUploadFinal view)
    {
        this.view = view;
    }

    @Override
    public void onStageFailed(String category_question)
    {
        // The progress indicator shows first, and every validation exit calls onCancel to restore
        // the button.
        view.onComplete();
        if (TextUtils.isEmpty(category_question))
        {
            view.onProgress(R.string.questionrequired);
            view.onCancel();
            return;
        }
        // Only text built by submitQuestion with a chosen category carries the "|-|" prefix.
        // Anything else fails category validation.
        if (!category_question.startsWith("|-|"))
        {
            view.onProgress(R.string.validation_category);
            view.onCancel();
            return;
        }
        interactor.onStageFailed(category_question);
    }

    @Override
    public void onSuccess(ResultMessage message)
    {
        view.onSuccess(message);
        view.onCancel();
    }

    @Override
    public void onError(ResultMessage message)
    {
        view.onError(message);
        view.onCancel();
    }
}
