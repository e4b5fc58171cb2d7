/*
 * Performs one asynchronous update call per saveInfo, building a Retrofit client that carries the
 * token on each call. It maps the HTTP outcome onto the interactor: a 200 body goes to
 * onInfoLoaded, and every other outcome becomes a ResultMessage passed to onResult. The callbacks
 * run after saveInfo returns, so the interactor set through attach receives the result later.
 */
package ir.dalnetec.yekzan.activities.membersttings;

import android.text.TextUtils;

import ir.dalnetec.yekzan.interfaces.MemberInfoEditFlow;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.MemberInfo;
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

/**
 * Sends edited member info to the server and reports the outcome to the interactor. attach must be
 * called before saveInfo.
 */
public class MemberInfoRepositoryImpl implements MemberInfoEditFlow.MemberInfoEditStarter {

    /**
     * Fixed at construction and sent with each request through getClientWithToken.
     */
    private String token;
    private MemberInfoEditFlow.MemberInfoEditStage1 interactor;

    public MemberInfoRepositoryImpl(String token) {
        this.token = token;
    }

    @Override
    public void attach(MemberInfoEditFlow.MemberInfoEditStage1 interactor) {
        this.interactor = interactor;
    }

    @Override
    public void saveInfo(MemberInfo info) {

        ServiceApiInterface client = RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);

        Call<MemberInfo> call = client.updateMemberInfo(info);
        call.enqueue(new Callback<MemberInfo>() {
            @Override
            public void onResponse(Call<MemberInfo> call, Response<MemberInfo> response) {

                switch (response.code()) {
                    case 200:
                        interactor.onInfoLoaded(response.body());
                        break;
                    // For 401 or 503 the result carries only the status code as text, e.g. "401".
                    // Any other non-200 code is decoded from the error body below.
                    case 503:
                    case 401:
                        interactor.onResult(AppUtils.createErrorResult(response.code() + ""));
                        break;
                    default:
                        // The error body is decoded into a ResultMessage with the plain client's
                        // converter. If the decoded text is empty, the raw response line is used
                        // instead. A body that fails to decode yields a result built from the
                        // exception text.
                        Converter<ResponseBody, ResultMessage> converter = RetrofitClient.getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
                        ResultMessage result;
                        try {
                            result = converter.convert(response.errorBody());
                            if (TextUtils.isEmpty(result.getMessageText())) {
                                result.setMessageText(response.raw().toString());
                            }
                        } catch (IOException ex) {
                            result = AppUtils.createErrorResult(ex.toString());
                        }
                        interactor.onResult(result);
                        break;
                }

            }

            @Override
            public void onFailure(Call<MemberInfo> call, Throwable t) {
                // A call that produced no HTTP response reports the fixed code "2", whatever the
                // throwable was.
                interactor.onResult(AppUtils.createErrorResult("2"));
            }
        });

    }

}
