/*
 * Sends the login request for a cellphone number and country code with Retrofit and turns the HTTP
 * reply into calls on the attached model. Status 200 means the code was sent. Statuses 503 and 401
 * and transport failures become error results built from a code, and any other status is read from
 * the error body as a ResultMessage. attach must run before sendCode, since the callbacks use
 * model.
 */
package ir.dalnetec.yekzan.activities.login;

import android.text.TextUtils;

import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.interfaces.VerificationFlow;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginRemoteImpl implements VerificationFlow.VerificationStarter
{
    private static final String TAG = LoginRemoteImpl.class.getSimpleName();
    private VerificationFlow.VerificationStage1 model;

    @Override
    public void attach(VerificationFlow.VerificationStage1 model)
    {
        this.model = model;
    }

    @Override
    public void sendCode(String cellphone, int countryCode)
    {
        Retrofit retrofit = RetrofitClient.getClientWithTokenAndTimeout("", 120);
        ServiceApiInterface networkService = retrofit.create(ServiceApiInterface.class);

        // The call is queued, so sendCode returns at once and the reply arrives later through the
        // callback.
        Call<ResultMessage> loginRequest = networkService.loginRequest(countryCode, cellphone);
        loginRequest.enqueue(new Callback<ResultMessage>()
        {
            @Override
            public void onResponse(Call<ResultMessage> call, Response<ResultMessage> response)
            {
                switch (response.code())
                {
                    case 200:
                        model.onCodeSent();
                        break;

                    case 503:
                    case 401:
                        // The status code is passed to createErrorResult as text, so 503 becomes
                        // "503".
                        model.onResult(AppUtils.createErrorResult(response.code() + ""));
                        break;

                    default:
                        // Reads the server's error message from the error body.
                        Retrofit errRetrofit = RetrofitClient.getClient();
                        Converter<ResponseBody, ResultMessage> converter = errRetrofit.responseBodyConverter(
                                ResultMessage.class,
                                new Annotation[0]);
                        ResultMessage result;

                        try
                        {
                            result = converter.convert(response.errorBody());
                            // When the body gives no message text, the raw response's description
                            // is used so that the message is not empty.
                            if (TextUtils.isEmpty(result.getMessageText()))
                            {
                                result.setMessageText(response.raw().toString());
                            }
                        }
                        catch (IOException ex)
                        {
                            // A body that cannot be read still produces a result, built from the
                            // exception text.
                            result = AppUtils.createErrorResult(ex.toString());
                        }

                        model.onResult(result);
                }
            }

            @Override
            public void onFailure(Call<ResultMessage> call, Throwable failure)
            {
                // Failures pass the fixed code 2. LoginScreen.onResult shows errorloadingdata for
                // a message text that parses to 2.
                model.onResult(AppUtils.createErrorResult("" + 2));
            }
        });
    }
}
