/*
 * Sits between the add-chat view and ChatAddRepository. It checks the chat text, shows progress
 * and forwards the text, then passes the repository's outcome back to the view. The constructor
 * links the repository back to this presenter, and next() must supply the view before sendChat
 * runs or any result comes back.
 */
package ir.dalnetec.yekzan.activities.chatlist;

import android.text.TextUtils;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.interfaces.ProfileFlow;
import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * On success it calls onChatAdded(), then hideProgress(). Every result ends with hideProgress(),
 * so the add button always comes back.
 */
public class ChatAddPresenter implements ProfileFlow.ProfileStage2 {

    private ProfileFlow.ProfileStage1 repository;
    private ProfileFlow.ProfileFinal view;

    public ChatAddPresenter() {

        repository = new ChatAddRepository();
        repository.next(this);
    }

    @Override
    public void next(ProfileFlow.ProfileFinal callback) {

        view = callback;
    }

    @Override
    public void onChatAdded() {

        view.onChatAdded();
        view.hideProgress();
    }

    @Override
    public void sendChat(String comment) {

        // Empty or null text never reaches the network. hideProgress() here makes sure the add
        // button is visible.
        if (TextUtils.isEmpty(comment)) {

            view.showFieldError(R.string.chattextrequired);
            view.hideProgress();
        } else {
            // Progress stays shown until onChatAdded or onResult calls hideProgress.
            view.showProgress();
            repository.sendChat(comment);
        }
    }

    @Override
    public void onResult(ResultMessage result) {

        view.onResult(result);
        view.hideProgress();
    }
}
