/*
 * Performs the verification network calls for the model using Retrofit. verifyCode sends the code
 * to the login or register endpoint and turns each reply into onVerified or onFailed.
 * loadMemberInfo fetches member info with the new token and reports success or failure. resendCode
 * asks the server to send a new code and ignores the reply.
 */
package ir.dalnetec.yekzan.activities.loginverify;

import android.text.TextUtils;

import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.interfaces.ProfileEditFlow.ProfileEditStage1;
import ir.dalnetec.yekzan.interfaces.ProfileEditFlow.ProfileEditStarter;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class LoginVerifyRepository implements ProfileEditStarter {
    ProfileEditStage1 model;

    @Override
    public void attach(ProfileEditStage1 model) {
        this.model = model;
    }

    @Override
    public void verifyCode(String code, boolean isForRegister) {
        Call<ResultMessage> apiCall;
        // Login and registration use different endpoints. Registration also sends the member id
        // that RegisterInteractor stored from the register reply.
        if (!isForRegister) {
            // Login sends only the code.
            apiCall = RetrofitClient.getClient().create(ServiceApiInterface.class).verifyLogin(code);
        } else {
            apiCall = RetrofitClient.getClient().create(ServiceApiInterface.class).verifyRegister(code, AppPreferences.getMemberId());
        }

        apiCall.enqueue(new Callback<ResultMessage>() {
            @Override
            public void onResponse(Call<ResultMessage> call, Response<ResultMessage> response) {
                final ResultMessage resultMessage;
                switch (response.code()) {
                    // Only a 200 response counts as verified. It goes to model.onVerified, which
                    // stores the token and loads member info.
                    case 200:
                        model.onVerified(response.body());
                        break;
                    case 401:
                    case 503:
                        // The error text is the status code itself. Example: 503 gives "503",
                        // which the activity shows as responsecode503; 401 gives "401", which is
                        // shown as is.
                        model.onFailed(AppUtils.createErrorResult(response.code() + ""));
                        break;
                    default:
                        // Other error responses carry a ResultMessage in the error body
                        final Converter<ResponseBody, ResultMessage> conv = RetrofitClient.getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
                        try {
                            resultMessage = conv.convert(response.errorBody());
                            if (TextUtils.isEmpty(resultMessage.getMessageText())) {
                                // An empty message is replaced by the raw response description, so
                                // the dialog never shows blank text.
                                resultMessage.setMessageText(response.raw().toString());
                            }
                        } catch (IOException e) {
                            // A parse failure reports the exception text; the break is required
                            // because resultMessage stays unassigned on this path.
                            model.onFailed(AppUtils.createErrorResult(e.toString()));
                            break;
                        }

                        model.onFailed(resultMessage);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultMessage> call, Throwable t) {
                // Network failure becomes "2", which the activity maps to errorloadingdata.
                model.onFailed(AppUtils.createErrorResult("2"));
            }
        });
    }

    @Override
    public void loadMemberInfo(String token) {
        // This client carries the token, so the member info request is made as the newly verified
        // user.
        RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class).getMemberInfo().enqueue(new Callback<MemberInfo>() {
            @Override
            public void onResponse(Call<MemberInfo> call, Response<MemberInfo> response) {
                // Any status other than 200, and any network failure, ends in onMemberInfoFailed.
                if (response.code() == 200) {
                    model.onInfoLoaded(response.body());
                } else model.onMemberInfoFailed();
            }

            @Override
            public void onFailure(Call<MemberInfo> call, Throwable t) {
                model.onMemberInfoFailed();
            }
        });
    }

    @Override
    public void resendCode(int countryCode, String cellphone) {
        // Resending repeats the login request with the stored country code and phone; both
        // callbacks are empty, so the screen gets no feedback on the result.
        RetrofitClient.getClient().create(ServiceApiInterface.class).loginRequest(countryCode, cellphone).enqueue(new Callback<ResultMessage>() {
            @Override
            public void onResponse(Call<ResultMessage> call, Response<ResultMessage> response) {

            }

            @Override
            public void onFailure(Call<ResultMessage> call, Throwable t) {

            }
        });
    }
}
