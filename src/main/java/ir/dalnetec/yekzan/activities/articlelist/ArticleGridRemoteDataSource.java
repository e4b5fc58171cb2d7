/*
 * Fetches one page of articles with Retrofit and reports the result to the attached interactor.
 * The call runs asynchronously. Its callback maps the HTTP status to onListLoaded or onError,
 * turning each failure into a ResultMessage.
 */
package ir.dalnetec.yekzan.activities.articlelist;

import android.text.TextUtils;

import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.interfaces.ArticleListFlow.ArticleListStage1;
import ir.dalnetec.yekzan.interfaces.ArticleListFlow.ArticleListStarter;
import ir.dalnetec.yekzan.model.ArticleGrid;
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

public class ArticleGridRemoteDataSource implements ArticleListStarter {
    /**
     * Set by attach, which the interactor's constructor calls before any request can be made.
     */
    ArticleListStage1 interactor;

    @Override
    public void attach(ArticleListStage1 interactor) {
        this.interactor = interactor;
    }

    @Override
    public void requestList(String token, long catId, int page, String key) {
      // The client is obtained with the current token on each request.
      Call<ArticleGrid> articleCall = RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class)
            .getArticleList(catId, page, key);
        articleCall.enqueue(new Callback<ArticleGrid>() {
            @Override
            public void onResponse(Call<ArticleGrid> call, Response<ArticleGrid> response) {
                int code = response.code();
                switch (code) {
                    // 401 and 503 skip body parsing; the error text is just the status code, for
                    // example "401".
                    case 503:
                    case 401:
                        interactor.onError(AppUtils.createErrorResult("" + response.code()));
                        break;
                    case 200:
                        interactor.onListLoaded(response.body());
                        break;
                    // Any other status is parsed from the error body as a ResultMessage, using the
                    // converter of the client without a token.
                    default:
                        Converter<ResponseBody, ResultMessage> converter =
                                RetrofitClient.getClient()
                                        .responseBodyConverter(ResultMessage.class, new Annotation[]{});
                        ResultMessage error;
                        try {
                            error = converter.convert(response.errorBody());
                            // An empty server message is replaced with the raw response's
                            // description.
                            if (TextUtils.isEmpty(error.getMessageText())) {
                                error.setMessageText(response.raw().toString());
                            }
                        } catch (IOException e) {
                            // A body that cannot be read or parsed reports the exception text
                            // instead.
                            error = AppUtils.createErrorResult(e.toString());
                        }
                        interactor.onError(error);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ArticleGrid> call, Throwable t) {
                // A network failure reports the fixed text "2" and leaves out the throwable's
                // details.
                interactor.onError(AppUtils.createErrorResult("2"));
            }
        });
    }
}
