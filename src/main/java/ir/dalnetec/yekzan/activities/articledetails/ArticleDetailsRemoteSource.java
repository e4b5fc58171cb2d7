/*
 * Fetches one article asynchronously through Retrofit, using a client built with the caller's
 * token. Status 200 passes the body to onArticleLoaded. Statuses 401 and 503 become an error
 * result made from the status code, and a transport failure becomes the error result "2". Any
 * other status is decoded from the error body into a ResultMessage. If that message text is empty,
 * the raw response's text form is used instead, and if decoding throws IOException, the
 * exception's text is used. Every outcome reaches exactly one of the two callback methods.
 */
package ir.dalnetec.yekzan.activities.articledetails;

import android.text.TextUtils;

import ir.dalnetec.yekzan.interfaces.ArticleFlow;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.Article;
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

public class ArticleDetailsRemoteSource implements ArticleFlow.ArticleStarter {
    /**
     * Set through attach, which the model's constructor calls before any request.
     */
    ArticleFlow.ArticleStage1 callback;

    @Override
    public void attach(ArticleFlow.ArticleStage1 callback) {
        this.callback = callback;
    }

    @Override
    public void requestArticle(String token, long id) {
        Retrofit retrofit = RetrofitClient.getClientWithToken(token);
        ServiceApiInterface service = retrofit.create(ServiceApiInterface.class);

        Call<Article> call = service.getArticleDetails(id);
        call.enqueue(new Callback<Article>() {
            @Override
            public void onFailure(Call<Article> call, Throwable t) {
                callback.onResult(AppUtils.createErrorResult("2"));
            }

            @Override
            public void onResponse(Call<Article> call, Response<Article> response) {
                int statusCode = response.code();
                if (statusCode == 200) {
                    callback.onArticleLoaded(response.body());
                } else if (statusCode == 401 || statusCode == 503) {
                    // Example: a 401 reply yields an error result built from the text "401".
                    callback.onResult(AppUtils.createErrorResult(response.code() + ""));
                } else {
                    // The converter comes from the plain client, not the token client used for the
                    // request.
                    Converter<ResponseBody, ResultMessage> errorConverter = RetrofitClient.getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
                    ResultMessage error;
                    try {
                        error = errorConverter.convert(response.errorBody());
                        if (TextUtils.isEmpty(error.getMessageText())) {
                            error.setMessageText(response.raw().toString());
                        }
                    } catch (IOException e) {
                        error = AppUtils.createErrorResult(e.toString());
                    }
                    callback.onResult(error);
                }
            }

        });
    }
}
