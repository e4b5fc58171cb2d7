/*
 * Declares four levels for paged ChatGrid lists of one ChatListType. The starter takes the first
 * stage through attach and the token with the first requestChats, and each stage's next takes the
 * level after it.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.enums.ChatListType;
import ir.dalnetec.yekzan.model.ChatGrid;
import ir.dalnetec.yekzan.model.ResultMessage;

public interface ChatListFlow {
    interface ChatListStarter {
        void attach(ChatListStage1 callback);

        void requestChats(String token, ChatListType type, int page);
    }

    interface ChatListStage1 {
        /**
         * Later pages pass only the list type and page number, without the token.
         */
        void requestPage(ChatListType type, int page);

        void next(ChatListStage2 callback);

        void onChatsLoaded(ChatGrid result);

        void onError(ResultMessage error);
    }

    interface ChatListStage2 {
        void requestPage(ChatListType type, int page);

        void next(ChatListFinal callback);

        void onChatsRefreshed(ChatGrid result);

        void onError(ResultMessage error);
    }

    interface ChatListFinal {
        void onChatsFinal(ChatGrid result);

        void onError(ResultMessage result);
    }
}
