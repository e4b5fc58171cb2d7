/*
 * Fetches one page of a chat list through Retrofit and reports the outcome to the ChatListStage1
 * listener given to attach. attach must come before requestChats, because both response callbacks
 * call the listener directly and it is null until then. The ChatListType picks which of three
 * endpoints is called. The call is enqueued, so the result arrives later in onResponse or
 * onFailure, where the HTTP status decides whether the listener gets the parsed ChatGrid or a
 * ResultMessage error.
 */
package ir.dalnetec.yekzan.activities.chatlist;

import android.text.TextUtils;

import ir.dalnetec.yekzan.enums.ChatListType;
import ir.dalnetec.yekzan.interfaces.ChatListFlow.ChatListStage1;
import ir.dalnetec.yekzan.interfaces.ChatListFlow.ChatListStarter;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.ChatGrid;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class ChatListApiImpl implements ChatListStarter {


    /**
     * Set only by attach; every callback dereferences it, so a response before attach would throw.
     */
    private ChatListStage1 listener;

    @Override
    public void attach(ChatListStage1 _listener) {
        this.listener = _listener;
    }

    /**
     * The token builds an authorized client. The type then selects the call: Recent uses
     * getRecentChat, Hot uses getHotChatList, and any other value, including null, falls through
     * to getMyChatList. The same page number is passed to whichever call is chosen.
     */
    @Override
    public void requestChats(String token, final ChatListType type, final int _page) {

        ServiceApiInterface api;

        if (type == ChatListType.Recent)
            api = RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);
        else if (type == ChatListType.Hot)
            api = RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);
        else
            api = RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);


        (type == ChatListType.Recent ? api.getRecentChat(_page) : type == ChatListType.Hot ? api.getHotChatList(_page) : api.getMyChatList(_page))
                .enqueue(new Callback<ChatGrid>() {
                    @Override
                    public void onFailure(Call<ChatGrid> call, Throwable t) {
                        // Runs when no HTTP response was obtained at all. It reports a fixed code
                        // string instead of the throwable.
                        listener.onError(AppUtils.createErrorResult("2"));
                    }

                    @Override
                    public void onResponse(Call<ChatGrid> call, final Response<ChatGrid> response) {

                        // Only 200 counts as success. 401 and 503 report just the status as text,
                        // so a 503 becomes the code "503". Every other status, including other 2xx
                        // codes, goes to the error-body parsing below.
                        switch (response.code()) {
                            case 200:
                                listener.onChatsLoaded(response.body());
                                break;
                            case 401:
                            case 503:
                                listener.onError(AppUtils.createErrorResult("" + response.code()));
                                break;
                            default:

                                // The error body is parsed with a converter from the plain client,
                                // not the token client, into the same ResultMessage type the
                                // listener receives.
                                final Converter<ResponseBody, ResultMessage> converter = RetrofitClient.getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
                                ResultMessage res;
                                try {
                                    res = converter.convert(response.errorBody());

                                    // TextUtils.isEmpty treats null and "" alike. For example, a
                                    // 404 whose body has no message text ends up carrying the raw
                                    // response's toString as its message.
                                    if (TextUtils.isEmpty(res.getMessageText()))
                                        res.setMessageText(response.raw().toString());


                                } catch (IOException e) {
                                    // A body that cannot be read or parsed still yields an error
                                    // result, built from the exception text, so onError is reached
                                    // on every non-200 path.
                                    res = AppUtils.createErrorResult(e.toString());
                                }
                                listener.onError(res);
                                break;
                        }
                    }
                });
    }
}
