/*
 * Sends three kinds of chat-detail requests through Retrofit without blocking: a page of comments,
 * the chat itself, and a new comment. Each outcome goes to the success or failure callback of the
 * stored model. Every method builds its API client from the stored token and enqueues the call.
 * The callback then switches on the HTTP status: 200 passes the body on, and 401 or 503 become an
 * error result whose text is the status code. Any other status is decoded from the error body into
 * a ResultMessage. Transport failures report the text "2", so a receiver can tell the cases apart
 * by reading the text as a number.
 */
package ir.dalnetec.yekzan.activities.chatdetails;

import android.text.TextUtils;

import ir.dalnetec.yekzan.enums.CommentLoadType;
import ir.dalnetec.yekzan.interfaces.CommentFlow;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.Chat;
import ir.dalnetec.yekzan.model.Comment;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Runs the chat-detail network calls and reports each outcome to the model given in start().
 * start() must run first, because model and token are null until then.
 */
public class ChatDetailsRepositoryImpl implements CommentFlow.CommentStarter {

    /**
     * Receives every outcome from the enqueued callbacks, so it must be set before any request is
     * sent.
     */
    private CommentFlow.CommentStage1 model;
    private String token;

    /**
     * The load type is not used for the request itself. It is handed back unchanged with the
     * loaded list, so the receiver knows which kind of load the page answers. The two ids are
     * passed straight to getChatComments.
     */
    @Override
    public void requestComments(CommentLoadType loadType, long chatId, long firstId, long lastId) {

        // Builds a fresh client from the token on every request, so a later start() with another
        // token takes effect on the next call.
        final ServiceApiInterface apiService =
                RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);

        Call<List<Comment>> call = apiService.getChatComments(chatId, firstId, lastId);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {

                // The status code alone picks the branch. A 2xx code other than 200 falls to the
                // default branch, as an error does.
                switch (response.code()) {
                    case HttpURLConnection.HTTP_OK:
                        model.onCommentsLoaded(loadType, response.body());
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                    // 401 and 503 share one branch. For example, a 503 reports an error result
                    // with the text "503".
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                        model.onLoadCommentsFailed(AppUtils.createErrorResult("" + response.code()));
                        break;
                    default:
                        // Every status not handled above lands here. The error body is decoded
                        // with the converter of the plain client, which needs no token, into the
                        // same ResultMessage shape the server uses.
                        Converter<ResponseBody, ResultMessage> converter =
                                RetrofitClient.getClient()
                                        .responseBodyConverter(ResultMessage.class, new Annotation[0]);

                        ResultMessage error;

                        try {
                            error = converter.convert(response.errorBody());

                            // When the server's error JSON has no message text, the raw response
                            // description is used instead, so the failure callback never gets an
                            // empty message from this path.
                            if (TextUtils.isEmpty(error.getMessageText()))
                                error.setMessageText(response.raw().toString());
                        } catch (IOException e) {
                            // If reading or decoding the error body throws, the exception text
                            // becomes the message.
                            error = AppUtils.createErrorResult(e.toString());
                        }
                        model.onLoadCommentsFailed(error);
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable throwable) {

                // Retrofit calls onFailure when no usable response arrived, for example on a
                // network error. The fixed text "2" marks that case.
                model.onLoadCommentsFailed(AppUtils.createErrorResult("2"));
            }
        });
    }

    /**
     * Stores the model and token used by every later request. Calling it again replaces both.
     */
    @Override
    public void start(CommentFlow.CommentStage1 model, String token) {

        this.model = model;
        this.token = token;
    }

    /**
     * Follows the same status mapping as requestComments. The chat body goes to onChatLoaded, and
     * each failure goes to onLoadChatFailed.
     */
    @Override
    public void loadChat(long chatId) {

        final ServiceApiInterface apiService =
                RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);

        Call<Chat> call = apiService.getChatDetails(chatId);
        call.enqueue(new Callback<Chat>() {
            @Override
            public void onResponse(Call<Chat> call, Response<Chat> response) {

                switch (response.code()) {
                    case HttpURLConnection.HTTP_OK:
                        model.onChatLoaded(response.body());
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                        model.onLoadChatFailed(AppUtils.createErrorResult("" + response.code()));
                        break;
                    default:
                        Converter<ResponseBody, ResultMessage> converter =
                                RetrofitClient.getClient()
                                        .responseBodyConverter(ResultMessage.class, new Annotation[0]);

                        ResultMessage error;

                        try {
                            error = converter.convert(response.errorBody());

                            if (TextUtils.isEmpty(error.getMessageText()))
                                error.setMessageText(response.raw().toString());
                        } catch (IOException e) {
                            error = AppUtils.createErrorResult(e.toString());
                        }
                        model.onLoadChatFailed(error);
                        break;
                }
            }

            @Override
            public void onFailure(Call<Chat> call, Throwable throwable) {

                // Same "2" marker for transport failures as in the other two requests.
                model.onLoadChatFailed(AppUtils.createErrorResult("2"));
            }
        });
    }

    /**
     * The comment text is sent as given. No emptiness check happens in this method.
     */
    @Override
    public void postComment(long chatId, String comment) {

        final ServiceApiInterface apiService =
                RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);

        Call<ResultMessage> call = apiService.commentAdd(chatId, comment);
        call.enqueue(new Callback<ResultMessage>() {
            @Override
            public void onResponse(Call<ResultMessage> call, Response<ResultMessage> response) {

                switch (response.code()) {
                    case HttpURLConnection.HTTP_OK:
                        // A posted comment reports success through onCommentSent() with no
                        // payload. Failures go to onSendCommentFailed.
                        model.onCommentSent();
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                        model.onSendCommentFailed(AppUtils.createErrorResult("" + response.code()));
                        break;
                    default:
                        Converter<ResponseBody, ResultMessage> converter =
                                RetrofitClient.getClient()
                                        .responseBodyConverter(ResultMessage.class, new Annotation[0]);

                        ResultMessage error;

                        try {
                            error = converter.convert(response.errorBody());

                            if (TextUtils.isEmpty(error.getMessageText()))
                                error.setMessageText(response.raw().toString());
                        } catch (IOException e) {
                            error = AppUtils.createErrorResult(e.toString());
                        }
                        model.onSendCommentFailed(error);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultMessage> call, Throwable throwable) {

                // Transport failure while posting reports the same "2" marker.
                model.onSendCommentFailed(AppUtils.createErrorResult("2"));
            }
        });
    }
}
