/*
 * Fetches one question asynchronously through Retrofit with the stored token and turns each
 * outcome into a model callback. start must run before loadQuestion, since the token and model are
 * only set there. A 200 reply hands its body to onQuestionLoaded; all other replies and transport
 * failures become a ResultMessage passed to onResult.
 */
package ir.dalnetec.yekzan.activities.questiondetails;

import android.text.TextUtils;

import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.interfaces.QuestionDetailFlow.QuestionDetailStage1;
import ir.dalnetec.yekzan.interfaces.QuestionDetailFlow.QuestionDetailStarter;
import ir.dalnetec.yekzan.model.Question;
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

public class QuestionDetailsRemote implements QuestionDetailStarter {

    private QuestionDetailStage1 model;
    private String token;

    @Override
    public void start(QuestionDetailStage1 model, String token) {
        this.token = token;
        this.model = model;
    }

    @Override
    public void loadQuestion(long id) {

        RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class).getQuestionDetails(id).enqueue(new Callback<Question>() {
            @Override
            public void onResponse(Call<Question> call, Response<Question> response) {
                switch (response.code()) {

                    case 200:

                        model.onQuestionLoaded(response.body());

                        break;

                    // These two codes skip parsing the body and report the status code as text;
                    // for example, 503 becomes the string 503.
                    case 401:
                    case 503:

                        model.onResult(AppUtils.createErrorResult("" + response.code()));

                        break;

                    default:

                        // Other statuses parse the error body as a ResultMessage with the plain
                        // client's converter. An empty message is replaced by the raw response
                        // line, and a read failure is reported with the exception's text.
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

                       model.onResult(error);
                        break;
                }
            }

            // Network or conversion failures report a fixed code instead of the exception.
            @Override
            public void onFailure(Call<Question> call, Throwable t) {

                model.onResult(AppUtils.createErrorResult("2"));

            }
        });

    }
}
