/*
 * Sends the registration request through Retrofit without blocking and reports the outcome to the
 * attached interactor. The data of a successful reply becomes a member id for onRegistered. An
 * error reply is parsed into a ResultMessage, and a failed call becomes an error result; both go
 * to onResult. attach must be called before submit.
 */
package ir.dalnetec.yekzan.activities.register;

import android.text.TextUtils;

import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.interfaces.FeedbackFlow.FeedbackStage1;
import ir.dalnetec.yekzan.interfaces.FeedbackFlow.FeedbackStarter;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class RegisterRemoteSource implements FeedbackStarter{

    /**
     * Set by attach and read in the callbacks when the reply arrives.
     */
    FeedbackStage1 interactor;

    public RegisterRemoteSource() {
    }

    @Override
    public void attach(FeedbackStage1 feedbackStage1) {
        this.interactor = feedbackStage1;
    }

    @Override
    public void submit(int countryCode, String cellphone, String firstName) {
        Call<ResultMessage> resultMessageCall = RetrofitClient.getClient()
                .create(ServiceApiInterface.class)
                .register(countryCode, cellphone, firstName);
        // enqueue returns at once; one of the two callback methods runs when the call ends.
        resultMessageCall.enqueue(new Callback<ResultMessage>() {
            @Override
            public void onResponse(Call<ResultMessage> call, Response<ResultMessage> response) {

                // Any 2xx code counts as success; only error codes carry an error body to parse.
                if(response.isSuccessful()) {
                    // The data is turned into text and then into a long by parseLongSafe; for
                    // example, data 125 gives member id 125.
                    String id = response.body().getData().toString();
                    long memberId = StringUtils.parseLongSafe(id);

                    interactor.onRegistered(memberId);
                } else {
                    Converter<ResponseBody, ResultMessage> errorConverter =
                            RetrofitClient.getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
                    ResultMessage responseMessage;

                    try {
                        responseMessage = errorConverter.convert(response.errorBody());
                        // An error body without message text falls back to the raw response's text
                        // form, which includes the status code.
                        if(TextUtils.isEmpty(responseMessage.getMessageText())) {
                            responseMessage.setMessageText(response.raw().toString());
                        }
                    } catch (IOException e) {
                        // A body that cannot be read becomes an error result that carries the
                        // exception text.
                        responseMessage = AppUtils.createErrorResult(e.toString());
                    }

                    interactor.onResult(responseMessage);
                }
            }

            @Override
            public void onFailure(Call<ResultMessage> call, Throwable t) {
                // A failed call is reported with the text "2", which the screen's onResult maps to
                // its load-error string.
                interactor.onResult(AppUtils.createErrorResult("2"));
            }
        });
    }
}
