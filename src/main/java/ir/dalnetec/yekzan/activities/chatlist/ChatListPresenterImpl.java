/*
 * Middle link of the chat list chain. The constructor creates a ChatListRepositoryImpl and
 * registers itself as that repository's receiver. requestPage passes requests down, and results
 * come back through onChatsRefreshed or onError to the view set by next. next must be called
 * before any response arrives, or those callbacks dereference a null view.
 */
package ir.dalnetec.yekzan.activities.chatlist;

import ir.dalnetec.yekzan.enums.ChatListType;
import ir.dalnetec.yekzan.interfaces.ChatListFlow.ChatListFinal;
import ir.dalnetec.yekzan.interfaces.ChatListFlow.ChatListStage1;
import ir.dalnetec.yekzan.interfaces.ChatListFlow.ChatListStage2;
import ir.dalnetec.yekzan.model.ChatGrid;
import ir.dalnetec.yekzan.model.ResultMessage;

public class ChatListPresenterImpl implements ChatListStage2 {

    private ChatListStage1 repository;
    private ChatListFinal view;

    public ChatListPresenterImpl() {
        this.repository = new ChatListRepositoryImpl();
        this.repository.next(this);
    }

    @Override
    public void requestPage(final ChatListType type, final int _page) {
        this.repository.requestPage(type, _page);
    }

    @Override
    public void next(ChatListFinal _view) {
        this.view = _view;
    }

    @Override
    public void onChatsRefreshed(ChatGrid body) {
        this.view.onChatsFinal(body);
    }

    @Override
    public void onError(ResultMessage res) {
        this.view.onError(res);
    }
}
