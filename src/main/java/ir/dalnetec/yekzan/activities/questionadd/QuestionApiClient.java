/*
 * Performs the two network calls of the question flow, the credit check and the question
 * submission, through a Retrofit service built with the stored token, and reports each outcome to
 * the attached interactor. attach must be called first, because both calls read token and
 * interactor. Each response is sorted by HTTP status. 200 goes to the success callback. 401 and
 * 503 become an error result whose text is the status code. Any other status is decoded from the
 * error body, and a transport failure becomes an error with the text "2".
 */
package ir.dalnetec.yekzan.activities.questionadd;

import android.text.TextUtils;

import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.interfaces.PaymentFlow.PaymentStage1;
import ir.dalnetec.yekzan.interfaces.PaymentFlow.PaymentStarter;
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

public class QuestionApiClient implements PaymentStarter {

    /**
     * Set only by attach. The interactor receives every callback from the enqueued calls.
     */
    private String token;
    private PaymentStage1 interactor;

    @Override
    public void attach(PaymentStage1 interactor, String token) {
        this.interactor = interactor;
        this.token = token;
    }

    @Override
    public void checkCredit() {
        // A new service is created for each call, using the token given to attach.
        ServiceApiInterface webService = RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);
        Call<Boolean> call = webService.questionHasCredit();

        // enqueue sends the request asynchronously, so the callbacks can arrive after the screen
        // has stopped.
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                switch (response.code()) {
                    case 200:
                        // A 200 reply with an empty body counts as no credit, not as an error.
                        if (response.body() != null) {
                            interactor.onCreditChecked(response.body());
                        } else {
                            interactor.onCreditChecked(false);
                        }
                        break;
                    case 401:
                    case 503:
                        interactor.onCreditCheckFailed(AppUtils.createErrorResult(response.code() + ""));
                        break;
                    default:
                        // The error body is decoded into a ResultMessage with the plain client's
                        // converter. When its message text is empty, the raw response description
                        // is used in its place.
                        Converter<ResponseBody, ResultMessage> errorConverter =
                                RetrofitClient.getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
                        ResultMessage error;
                        try {
                            error = errorConverter.convert(response.errorBody());
                            if (TextUtils.isEmpty(error.getMessageText())) {
                                error.setMessageText(response.raw().toString());
                            }
                        } catch (IOException e) {
                            // If decoding the error body fails, the exception text becomes the
                            // message.
                            error = AppUtils.createErrorResult(e.toString());
                        }
                        interactor.onCreditCheckFailed(error);
                        break;
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                // A network failure in the credit check goes to onCreditCheckFailed with "2", like the
                // other credit-check errors, so the retry panel shows.
                interactor.onCreditCheckFailed(AppUtils.createErrorResult("2"));
            }
        });
    }

    @Override
    public void askQuestion(long category, String question, long expertId) {
        ServiceApiInterface webService = RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);
        Call<ResultMessage> call = webService.askQuestion(question, category, expertId);

        call.enqueue(new Callback<ResultMessage>() {
            @Override
            public void onResponse(Call<ResultMessage> call, Response<ResultMessage> response) {
                switch (response.code()) {
                    // A successful submission is passed on through onQuestionAsked, which the view
                    // treats as success.
                    case 200:
                        interactor.onQuestionAsked(response.body());
                        break;
                    case 401:
                    case 503:
                        // 401 and 503 go to onAskFailed as their status code in text form, and the
                        // view logs out on 401.
                        interactor.onAskFailed(AppUtils.createErrorResult(response.code() + ""));
                        break;
                    default:
                        // Decoded the same way as the error body in checkCredit.
                        Converter<ResponseBody, ResultMessage> errorConverter =
                                RetrofitClient.getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
                        ResultMessage error;
                        try {
                            error = errorConverter.convert(response.errorBody());
                            if (TextUtils.isEmpty(error.getMessageText())) {
                                error.setMessageText(response.raw().toString());
                            }
                        } catch (IOException e) {
                            error = AppUtils.createErrorResult(e.toString());
                        }
                        interactor.onAskFailed(error);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultMessage> call, Throwable t) {
                // A network failure maps to "2", which onAskFailed shows as the generic
                // loading-error text.
                interactor.onAskFailed(AppUtils.createErrorResult("2"));
            }
        });
    }
}
