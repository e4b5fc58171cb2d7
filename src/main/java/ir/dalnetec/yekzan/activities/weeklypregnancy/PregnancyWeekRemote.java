/*
 * Fetches one week from the server through Retrofit and reports the outcome to the model set by
 * proceed. Each response ends in exactly one call to the model: onWeek for a 200, and onResult for
 * any other status or for a transport failure.
 */
package ir.dalnetec.yekzan.activities.weeklypregnancy;

import android.text.TextUtils;

import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.interfaces.PregnancyCallbacks.PregnancyStartListener;
import ir.dalnetec.yekzan.interfaces.PregnancyCallbacks.PregnancyStepListener;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.PregnancyWeek;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class PregnancyWeekRemote implements PregnancyStartListener {

    PregnancyStepListener model;


    @Override
    public void proceed(PregnancyStepListener model) {
        this.model = model;
    }


    @Override
    public void loadWeek(String token, int week) {

        // The client carries the token given by the caller, and the week number goes to
        // getPregnancyWeek.
        Call<PregnancyWeek > call = RetrofitClient
                .getClientWithToken(token)
                .create(ServiceApiInterface.class)
                .getPregnancyWeek(week);
        call.enqueue(new Callback<PregnancyWeek >() {
            @Override
            public void onResponse(Call<PregnancyWeek > call, Response<PregnancyWeek > response) {
                // Success
                switch (response.code()) {
                    case 200:
                        model.onWeek(response.body());
                        break;
                    // Unauthorized
                    case 401:
                    // Server unavailable
                    case 503:
                        // The message text is the status itself, such as "401" or "503". The
                        // activity parses it to decide between logging out and showing its own
                        // text.
                        model.onResult(AppUtils.createErrorResult("" + response.code()));
                        break;
                    default:
                        ResultMessage errMsg;
                        // For any other status, the error body is read as a ResultMessage using
                        // the converter of the plain client.
                        Converter<ResponseBody, ResultMessage> errorConverter =
                                RetrofitClient.getClient().responseBodyConverter(ResultMessage.class,
                                        new Annotation[0]);
                        try {
                            errMsg = errorConverter.convert(response.errorBody());
                            // If the server sent no message text, the raw response's text is shown
                            // instead.
                            if (TextUtils.isEmpty(errMsg.getMessageText()))
                                errMsg.setMessageText(response.raw().toString());
                        } catch (IOException e) {
                            // A body that can't be converted still yields an error result, which
                            // holds the exception text.
                            errMsg = AppUtils.createErrorResult(e.toString());
                        }
                        model.onResult(errMsg);
                }
            }

            @Override
            public void onFailure(Call<PregnancyWeek > call, Throwable throwable) {
                // Transport failures report "2", which the activity replaces with its
                // errorloadingdata text.
                model.onResult(AppUtils.createErrorResult("2"));
            }

        });
    }
}
