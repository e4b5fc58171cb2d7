/*
 * Sends the expert request asynchronously through a Retrofit client that carries the token. Each
 * response leads to exactly one interactor callback: the body on 200, a code-only error on 401 or
 * 503, a parsed error body for any other status, and a fixed error result when the call fails
 * without a response.
 */
package ir.dalnetec.yekzan.activities.expertdetails;

import android.text.TextUtils;

import ir.dalnetec.yekzan.interfaces.ExpertFlow;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.Expert;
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

public class ExpertRemoteSource implements ExpertFlow.ExpertStarter {
    private ExpertFlow.ExpertStage1 interactor;

    @Override
    public void attach(ExpertFlow.ExpertStage1 interactor) {
        // Must run before requestExpert, since every callback uses interactor.
        this.interactor = interactor;
    }

    @Override
    public void requestExpert(String token, long id) {
        ServiceApiInterface service = RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);
        Call<Expert> call = service.getExpert(id);

        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread.
        call.enqueue(new Callback<Expert>() {
            @Override
            public void onResponse(Call<Expert> call, Response<Expert> response) {

                int statusCode = response.code();

                switch (statusCode){
                    case 200:
                        interactor.onExpertLoaded(response.body());
                        break;
                    case 401:
                    case 503:
                        // These statuses are reported by their code only.
                        interactor.onError(AppUtils.createErrorResult(response.code() + ""));
                        break;
                    default:
                        // Other statuses parse the error body as a ResultMessage. An empty message
                        // falls back to the raw response description, and an IOException becomes
                        // an error result holding the exception text. Every branch calls the
                        // interactor exactly once.
                        Converter<ResponseBody, ResultMessage> converter = RetrofitClient
                                .getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
                        ResultMessage error;

                        try {
                            error = converter.convert(response.errorBody());
                            if(TextUtils.isEmpty(error.getMessageText())){
                                error.setMessageText(response.raw().toString());
                            }
                        } catch (IOException e) {
                            error = AppUtils.createErrorResult(e.toString());
                        }

                        interactor.onError(error);
                        break;
                }
            }

            @Override
            public void onFailure(Call<Expert> call, Throwable t) {
                // Reached when no HTTP response is available; the Throwable is not included and a
                // fixed code string is reported instead.
                interactor.onError(AppUtils.createErrorResult("2"));
            }
        });
    }
}
