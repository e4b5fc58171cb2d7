/*
 * Sends the terms request asynchronously and routes the reply to the listener given to proceed,
 * which must be set before loadTerms.
 */
package ir.dalnetec.yekzan.activities.terms;

import android.text.TextUtils;

import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.interfaces.ProfileCallbacks;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Fetches the terms over Retrofit. An HTTP 200 body goes to onTermsLoaded; every failure goes to
 * onResult.
 */
public class TermsRemoteSourceImpl implements ProfileCallbacks.StepOneListener {

    private ProfileCallbacks.StepTwoListener callback;

    @Override
    public void proceed(ProfileCallbacks.StepTwoListener callback) {
        this.callback = callback;
    }

    @Override
    public void loadTerms() {
        RetrofitClient.getClient().create(ServiceApiInterface.class).getTerms().enqueue(new Callback<String>()
        {

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                // A transport failure carries no server message, so a fixed error with code "2" is
                // built; the activity turns a message that parses to 2 into its own text.
                callback.onResult(AppUtils.createErrorResult("2"));
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                // Only code 200 counts as success, so any other 2xx code also takes the error
                // path.
                if(response.code() == 200) {
                    callback.onTermsLoaded(response.body());
                } else {
                    // A non-200 body is parsed as a ResultMessage with the client's own converter.
                    Converter<ResponseBody, ResultMessage> conv = RetrofitClient.getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
                    ResultMessage error;
                    try {
                        error = conv.convert(response.errorBody());
                        // An empty server message is replaced with the raw response summary so the
                        // error is not blank.
                        if(TextUtils.isEmpty(error.getMessageText()))
                            error.setMessageText(response.raw().toString());
                    } catch (IOException e) {
                        // A body that cannot be parsed becomes an error result carrying the
                        // exception text.
                        error = AppUtils.createErrorResult(e.toString());

                    }
                    callback.onResult(error);
                }
            }
        });
    }

}
