/*
 * Sends one page request over Retrofit with the given token and reports the outcome to the
 * attached listener. submit picks the endpoint by myQuestions and maps the HTTP result into either
 * a QuestionGrid or a ResultMessage. attach must have been called before a response arrives.
 */
package ir.dalnetec.yekzan.activities.questions;

import android.text.TextUtils;

import ir.dalnetec.yekzan.interfaces.QuestionListFlow;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.QuestionGrid;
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

public class QuestionListRemoteSource implements QuestionListFlow.QuestionListStarter {
    QuestionListFlow.QuestionListStage1 listener;

    @Override
    public void attach(QuestionListFlow.QuestionListStage1 listener) {
        this.listener = listener;
    }

    @Override
    public void submit(String token, boolean myQuestions, int page, long categoryId, String key) {

        Call<QuestionGrid> refreshList;
        // The user's own questions are fetched without categoryId; only the general list is
        // filtered by category.
        if(!myQuestions)
            refreshList = RetrofitClient.getClientWithToken(token)
                    .create(ServiceApiInterface.class)
                    .getQuestionList(page, categoryId, key);
        else
            refreshList = RetrofitClient.getClientWithToken(token)
                    .create(ServiceApiInterface.class)
                    .getMyQuestionList(page, key);

        refreshList.enqueue(new Callback<QuestionGrid>() {
            @Override
            public void onResponse(Call<QuestionGrid> call,
                                   Response<QuestionGrid> response) {

                switch (response.code()) {
                    case 200:
                        listener.onListLoaded(response.body());
                        break;
                    case 401:
                    case 503:
                        // The status code itself becomes the message text, which
                        // QuestionListFragment parses to choose its 401 and 503 handling.
                        listener.onError(AppUtils.createErrorResult("" + response.code()));
                        break;
                    default:

                        // Other codes carry an error body that is converted to a ResultMessage. An
                        // empty message falls back to the raw response line, and a conversion
                        // failure falls back to the exception text.
                        Converter<ResponseBody, ResultMessage> converter =
                                RetrofitClient.getClient()
                                        .responseBodyConverter(ResultMessage.class, new Annotation[0]);

                        ResultMessage result;

                        try {
                            result = converter.convert(response.errorBody());
                            if (TextUtils.isEmpty(result.getMessageText())) {
                                result.setMessageText(response.raw().toString());
                            }
                        } catch (IOException e) {
                            result = AppUtils.createErrorResult(e.toString());
                        }

                        listener.onError(result);
                        break;
                }
            }

            @Override
            public void onFailure(Call<QuestionGrid> call, Throwable t) {
                // A transport failure is reported as message "2", which the fragment turns into
                // its generic loading-error text.
                listener.onError(AppUtils.createErrorResult("2"));
            }
        });
    }
}
