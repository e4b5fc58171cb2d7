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
 * Runs the chat-detail network calls and reports each outcome to the view given in start().
 * start() must run first, because view and baseUrl are null until then.
 */
public class ChatDetailsRepositoryImpl implements CommentFlow.CommentStarter {

    private CommentFlow.CommentStage1 view;
    private String baseUrl;

    @Override
    public void requestComments(CommentLoadType loadType, long chatId, long firstId, long lastId) {

        // Builds a fresh client from baseUrl on every request, so a later start() with another URL
        // takes effect on the next call.
        final ServiceApiInterface apiService =
                RetrofitClient.getClientWithToken(baseUrl).create(ServiceApiInterface.class);

        Call<List<Comment>> call = apiService.getChatComments(chatId, firstId, lastId);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {

                // 200 passes the body on. 401 and 503 become an error result whose text is the
                // bare status code, so the receiver can parse it back to an int. Any other status
                // has its error body decoded.
                switch (response.code()) {
                    case HttpURLConnection.HTTP_OK:
                        // The load type is handed back unchanged so the view can tell which kind
                        // of load this body answers.
                        view.onCommentsLoaded(loadType, response.body());
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                        // For example, a 503 reaches the view as message text "503".
                        view.onLoadCommentsFailed(AppUtils.createErrorResult("" + response.code()));
                        break;
                    default:
                        // Decodes the error body as a ResultMessage with the converter of the
                        // client that carries no token.
                        Converter<ResponseBody, ResultMessage> converter =
                                RetrofitClient.getClient()
                                        .responseBodyConverter(ResultMessage.class, new Annotation[0]);

                        ResultMessage error;

                        try {
                            error = converter.convert(response.errorBody());

                            // If the server sends no message text, OkHttp's raw response
                            // description (protocol, code, message, URL) is used instead, so the
                            // view never gets an empty message.
                            if (TextUtils.isEmpty(error.getMessageText()))
                                error.setMessageText(response.raw().toString());
                        } catch (IOException e) {
                            // An unreadable error body becomes an error result carrying the
                            // exception text.
                            error = AppUtils.createErrorResult(e.toString());
                        }
                        view.onLoadCommentsFailed(error);
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable throwable) {

                // No HTTP response at all is reported as the code "2", which cannot collide with
                // an HTTP status.
                view.onLoadCommentsFailed(AppUtils.createErrorResult("2"));
            }
        });
    }

    /**
     * Stores the view and base URL used by every later request. Calling it again replaces both.
     */
    @Override
    public void start(CommentFlow.CommentStage1 view, String baseUrl) {

        this.view = view;
        this.baseUrl = baseUrl;
    }

    @Override
    public void loadChat(long chatId) {

        final ServiceApiInterface apiService =
                RetrofitClient.getClientWithToken(baseUrl).create(ServiceApiInterface.class);

        Call<Chat> call = apiService.getChatDetails(chatId);
        call.enqueue(new Callback<Chat>() {
            @Override
            public void onResponse(Call<Chat> call, Response<Chat> response) {

                switch (response.code()) {
                    case HttpURLConnection.HTTP_OK:
                        view.onChatLoaded(response.body());
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                        view.onLoadChatFailed(AppUtils.createErrorResult("" + response.code()));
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
                        view.onLoadChatFailed(error);
                        break;
                }
            }

            @Override
            public void onFailure(Call<Chat> call, Throwable throwable) {

                view.onLoadChatFailed(AppUtils.createErrorResult("2"));
            }
        });
    }

    @Override
    public void postComment(long chatId, String comment) {

        final ServiceApiInterface apiService =
                RetrofitClient.getClientWithToken(baseUrl).create(ServiceApiInterface.class);

        Call<ResultMessage> call = apiService.commentAdd(chatId, comment);
        call.enqueue(new Callback<ResultMessage>() {
            @Override
            public void onResponse(Call<ResultMessage> call, Response<ResultMessage> response) {

                switch (response.code()) {
                    case HttpURLConnection.HTTP_OK:
                        // A posted comment reports success through onCommentSent() with no
                        // payload. Failures go to onSendCommentFailed.
                        view.onCommentSent();
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                        view.onSendCommentFailed(AppUtils.createErrorResult("" + response.code()));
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
                        view.onSendCommentFailed(error);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultMessage> call, Throwable throwable) {

                view.onSendCommentFailed(AppUtils.createErrorResult("2"));
            }
        });
    }
}
