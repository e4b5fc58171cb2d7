/*
 * Posts a new chat text to the server with the given token and reports the outcome to the attached
 * callback. Status 200 calls onChatAdded, while 401 and 503 become an error result carrying the
 * code as text. Other statuses are decoded from the error body, and transport failures report the
 * text "2".
 */
package ir.dalnetec.yekzan.activities.chatlist;

import android.text.TextUtils;

import ir.dalnetec.yekzan.interfaces.ProfileFlow;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.HttpURLConnection;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class ChatAddRemoteImpl implements ProfileFlow.ProfileStarter {

    /**
     * Set by attach(); every callback in sendChat uses it, so attach must come first.
     */
    ProfileFlow.ProfileStage1 callback;

    @Override
    public void attach(ProfileFlow.ProfileStage1 callback) {

        this.callback = callback;
    }

    /**
     * The token comes with each call instead of being stored, so every send uses whatever token
     * the caller holds at that moment.
     */
    @Override
    public void sendChat(String token, String field) {

        final ServiceApiInterface apiService =
                RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);

        Call<ResultMessage> call = apiService.chatAdd(field);
        call.enqueue(new Callback<ResultMessage>() {
            @Override
            public void onResponse(Call<ResultMessage> call, Response<ResultMessage> response) {


                switch (response.code()) {
                    case HttpURLConnection.HTTP_OK:
                        // The presenter passes onChatAdded() on to the view.
                        callback.onChatAdded();
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                        // For example, a 401 reports the text "401", which the chat-list screen
                        // turns into a logout.
                        callback.onResult(AppUtils.createErrorResult("" + response.code()));
                        break;
                    default:
                        // Any other status is decoded from the error body into a ResultMessage,
                        // using the plain client's converter.
                        Converter<ResponseBody, ResultMessage> converter =
                                RetrofitClient.getClient()
                                        .responseBodyConverter(ResultMessage.class, new Annotation[0]);

                        ResultMessage error;

                        try {

                            error = converter.convert(response.errorBody());

                            // An empty server message is replaced by the raw response description.
                            if(TextUtils.isEmpty(error.getMessageText()))
                                error.setMessageText(response.raw().toString());
                        } catch (IOException e) {
                            error = AppUtils.createErrorResult(e.toString());
                        }

                        callback.onResult(error);
                        break;

                }

            }

            @Override
            public void onFailure(Call<ResultMessage> call, Throwable throwable) {

                // "2" marks a call that got no usable response, such as a network error.
                callback.onResult(AppUtils.createErrorResult("2"));
            }
        });
    }
}
