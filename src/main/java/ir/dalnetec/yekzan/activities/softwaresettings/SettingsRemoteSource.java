/*
 * Sends the member info update with the stored token and sorts the reply for the interactor.
 * Status 200 passes the returned MemberInfo to saveInfo. Statuses 401 and 503 become error results
 * whose text is the code itself, other codes have their error body parsed into a ResultMessage,
 * and a failed call becomes an error result. start must be called before updateInfo.
 */
package ir.dalnetec.yekzan.activities.softwaresettings;

import android.text.TextUtils;

import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.interfaces.AccountFlow.AccountStage1;
import ir.dalnetec.yekzan.interfaces.AccountFlow.AccountStarter;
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

public class SettingsRemoteSource implements AccountStarter {
    private AccountStage1 interactor;
    private String token;

    public SettingsRemoteSource() {
    }

    @Override
    public void start(AccountStage1 accountStage1, String token) {
        this.interactor = accountStage1;
        this.token = token;
    }

    @Override
    public void updateInfo(MemberInfo memberInfo) {

        Call<MemberInfo> call = RetrofitClient.getClientWithToken(token)
                .create(ServiceApiInterface.class)
                .updateMemberInfo(memberInfo);
        call.enqueue(new Callback<MemberInfo>() {
            @Override
            public void onResponse(Call<MemberInfo> call, Response<MemberInfo> response) {
                int responseCode = response.code();
                // Only exactly 200 counts as success here; another 2xx code such as 201 goes to
                // the last branch.
                if (responseCode == 200) {
                    interactor.saveInfo(response.body());
                } else if (responseCode == 401 || responseCode == 503) {
                    // The code is sent as text, so 401 becomes "401", which the screen parses back
                    // to choose between logging out and the server-error message.
                    interactor.onResult(AppUtils.createErrorResult(response.code() + ""));
                } else {
                    ResultMessage resultMessage;
                    Converter<ResponseBody, ResultMessage> errorConverter =
                            RetrofitClient.getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
                    try {
                        resultMessage = errorConverter.convert(response.errorBody());
                        if(TextUtils.isEmpty(resultMessage.getMessageText())) {
                            // An empty message is replaced by the raw response's text form, which
                            // includes the status code.
                            resultMessage.setMessageText(response.raw().toString());
                        }
                    } catch (IOException e) {
                        // An error body that cannot be read gives an error result carrying the
                        // exception text.
                        resultMessage = AppUtils.createErrorResult(e.toString());
                    }

                    interactor.onResult(resultMessage);
                }
            }


            @Override
            public void onFailure(Call<MemberInfo> call, Throwable t) {
                // A failed call is reported with the text "2", which the screen maps to its
                // load-error string.
                interactor.onResult(AppUtils.createErrorResult("2"));

            }
        });
    }
}
