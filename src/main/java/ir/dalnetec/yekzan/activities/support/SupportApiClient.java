/*
 * Sends a support question to the server asynchronously and reports the outcome to the
 * AvatarUploadStage1 listener given to start. Each request builds a Retrofit client with the
 * stored token and enqueues addSupport. Only a 200 counts as success; every other status, and any
 * transport failure, becomes a ResultMessage passed to onSupportFailed.
 */
package ir.dalnetec.yekzan.activities.support;

import android.text.TextUtils;

import ir.dalnetec.yekzan.interfaces.AvatarUploadFlow;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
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
import retrofit2.Retrofit;

/**
 * The token is the login token from SupportModel and is used to build an
 * authorized Retrofit client for each request.
 */
public class SupportApiClient implements AvatarUploadFlow.AvatarUploadStarter
{

    private AvatarUploadFlow.AvatarUploadStage1 listener;
    private String token;

    /**
     * Must run before sendSupportRequest; SupportModel calls it from its constructor.
     */
    @Override
    public void start(AvatarUploadFlow.AvatarUploadStage1 listener, String token)
    {
        this.listener = listener;
        this.token = token;
    }

    @Override
    public void sendSupportRequest(String category_question)
    {
        // A fresh client is built for each call, using the token stored by start.
        Retrofit retrofit = RetrofitClient.getClientWithToken(token);
        ServiceApiInterface service = retrofit.create(ServiceApiInterface.class);

        Call<ResultMessage> call = service.addSupport(category_question);

        call.enqueue(new Callback<ResultMessage>() {
            @Override
            public void onResponse(Call<ResultMessage> call, Response<ResultMessage> response)
            {
                int statusCode = response.code();
                if (statusCode != 200)
                {
                    // These statuses skip body parsing, and the code itself becomes the message
                    // text, such as "401", for the view to act on.
                    if (statusCode == 401 || statusCode == 503)
                    {
                        listener.onSupportFailed(AppUtils.createErrorResult(response.code() + ""));
                        return;
                    }
                    // The error body is parsed with the plain client's converter; an empty message
                    // falls back to the raw response's text, and a read failure falls back to the
                    // exception text.
                    Converter<ResponseBody, ResultMessage> errorConverter =
                            RetrofitClient.getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
                    ResultMessage result;
                    try
                    {
                        result = errorConverter.convert(response.errorBody());
                        if (TextUtils.isEmpty(result.getMessageText()))
                        {
                            result.setMessageText((response.raw().toString()));
                        }
                    }
                    catch (IOException e)
                    {
                        result = AppUtils.createErrorResult(e.toString());
                    }
                    listener.onSupportFailed(result);
                    return;
                }
                // A 200 body is passed to onSupportSent, which the view shows as the success dialog.
                listener.onSupportSent(response.body());
            }

            @Override
            public void onFailure(Call<ResultMessage> call, Throwable t)
            {
                // Any transport failure reports "2", which the view turns into its loading-error
                // message.
                listener.onSupportFailed(AppUtils.createErrorResult("2"));
            }
        });
    }

}
