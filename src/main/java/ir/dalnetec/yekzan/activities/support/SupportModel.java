/*
 * Sits between SupportPresenter and SupportApiClient, forwarding requests down and results up
 * unchanged.
 */
package ir.dalnetec.yekzan.activities.support;

import ir.dalnetec.yekzan.interfaces.AvatarUploadFlow;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;

public class SupportModel implements AvatarUploadFlow.AvatarUploadStage1
{

    private AvatarUploadFlow.AvatarUploadStage2 presenter;
    private AvatarUploadFlow.AvatarUploadStarter apiClient = new SupportApiClient();

    public SupportModel()
    {
        // The token is read once here, so this model sends every request with the token held at
        // construction.
        apiClient.start(this, AppConfig.getInstance().getToken());
    }

    @Override
    public void next(AvatarUploadFlow.AvatarUploadStage2 presenter)
    {
        // Must be set before any result arrives, since both callbacks use it without a null check.
        this.presenter = presenter;
    }

    @Override
    public void sendSupportRequest(String category_question)
    {
        apiClient.sendSupportRequest(category_question);
    }

    @Override
    public void onSupportFailed(ResultMessage message)
    {
        presenter.onSupportFailed(message);
    }

    @Override
    public void onSupportSent(ResultMessage message)
    {
        presenter.onSupportSent(message);
    }

}
