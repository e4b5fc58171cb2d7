/*
 * Links ChatAddPresenter to ChatAddRemoteImpl. It reads the current token when a chat is sent and
 * relays the remote results, unchanged, to the presenter set through next().
 */
package ir.dalnetec.yekzan.activities.chatlist;

import ir.dalnetec.yekzan.interfaces.ProfileFlow;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;

public class ChatAddRepository implements ProfileFlow.ProfileStage1 {

    private ProfileFlow.ProfileStage2 presenter;
    private ProfileFlow.ProfileStarter remote;

    public ChatAddRepository(){

        remote = new ChatAddRemoteImpl();
        remote.attach(this);
    }

    @Override
    public void next(ProfileFlow.ProfileStage2 callback) {

        presenter = callback;
    }

    @Override
    public void onChatAdded() {

        presenter.onChatAdded();
    }

    @Override
    public void sendChat(String comment) {

        // The token is read from AppConfig at send time, not when the repository is built.
        remote.sendChat(AppConfig.getInstance().getToken(), comment);
    }

    @Override
    public void onResult(ResultMessage result) {

        presenter.onResult(result);
    }
}
