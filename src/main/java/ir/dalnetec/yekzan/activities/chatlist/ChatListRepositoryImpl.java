/*
 * Sits between the presenter and ChatListApiImpl. The constructor attaches itself to a new
 * ChatListApiImpl. Each requestPage reads the current token from AppConfig at call time and passes
 * it to the API with the type and page. Results flow back unchanged to the presenter given to
 * next, which must be set before a response arrives.
 */
package ir.dalnetec.yekzan.activities.chatlist;

import ir.dalnetec.yekzan.enums.ChatListType;
import ir.dalnetec.yekzan.interfaces.ChatListFlow.ChatListStage1;
import ir.dalnetec.yekzan.interfaces.ChatListFlow.ChatListStage2;
import ir.dalnetec.yekzan.interfaces.ChatListFlow.ChatListStarter;
import ir.dalnetec.yekzan.model.ChatGrid;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;

public class ChatListRepositoryImpl implements ChatListStage1 {

    private ChatListStarter api;
    private ChatListStage2 presenter;

    public ChatListRepositoryImpl() {
        this.api = new ChatListApiImpl();
        this.api.attach(this);
    }

    @Override
    public void requestPage(final ChatListType type, final int _page) {
        this.api.requestChats(AppConfig.getInstance().getToken(), type, _page);
    }

    @Override
    public void next(ChatListStage2 _presenter) {
        this.presenter = _presenter;
    }

    @Override
    public void onChatsLoaded(ChatGrid body) {
        this.presenter.onChatsRefreshed(body);
    }

    @Override
    public void onError(ResultMessage res) {
        this.presenter.onError(res);
    }
}
