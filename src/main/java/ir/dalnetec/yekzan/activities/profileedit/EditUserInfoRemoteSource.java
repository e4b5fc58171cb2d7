/*
 * Sends profile edits and avatar uploads to the server through Retrofit, calling back the
 * controller given to attach(). Each request is enqueued asynchronously and its result goes to one
 * controller method. A 200 reports success. A 401 or 503 becomes an error result carrying the
 * status code as text. Any other status is parsed as a ResultMessage body, and a transport failure
 * becomes the code "2". attach() must be called first, since both requests use the stored token
 * and controller.
 */
package ir.dalnetec.yekzan.activities.profileedit;

import android.text.TextUtils;

import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.interfaces.MemberUpdateFlow;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class EditUserInfoRemoteSource implements MemberUpdateFlow.MemberUpdateStarter {
    //region Variables & Properties
    private String token;
    private MemberUpdateFlow.MemberUpdateStage1 controller;

    //endregion

    //region Interface Implementation
    @Override
    public void attach(MemberUpdateFlow.MemberUpdateStage1 controller, String token) {
        this.controller = controller;
        this.token = token;
    }

    @Override
    public void saveInfo(MemberInfo memberInfo) {
        // Builds a token-authenticated client for each call; the body is sent as the edited
        // MemberInfo.
        Call<MemberInfo> call = RetrofitClient.
                getClientWithToken(token).create(ServiceApiInterface.class).
                updateMemberInfo(memberInfo);

        call.enqueue(new Callback<MemberInfo>() {
            @Override
            public void onResponse(Call<MemberInfo> call, Response<MemberInfo> response) {
                switch (response.code()) {
                    case 200:
                        // The server's echoed MemberInfo goes to the controller, which stores it
                        // and reloads AppConfig.
                        controller.onInfoSaved(response.body());
                        break;

                    case 401:
                    case 503:
                        // For these two statuses the code itself (e.g. "401") becomes the message
                        // text instead of parsing the body.
                        controller.onSaveFailed(AppUtils.createErrorResult(response.code() + ""));
                        break;

                    default:
                        // parse the response body …
                        ResultMessage errorBody;
                        // The error body is decoded with the plain client's converter into the
                        // same ResultMessage shape the API uses.
                        Converter<ResponseBody, ResultMessage> errResponseConvertor = RetrofitClient
                                .getClient()
                                .responseBodyConverter(ResultMessage.class, new Annotation[0]);

                        try {
                            errorBody = errResponseConvertor.convert(response.errorBody());

                            // An empty server message is replaced by the raw response description,
                            // so the dialog never shows blank text.
                            if (TextUtils.isEmpty(errorBody.getMessageText()))
                                errorBody.setMessageText(response.raw().toString());
                        } catch (IOException e) {
                            // A body that can't be read is reported with the exception text
                            // instead.
                            errorBody = AppUtils.createErrorResult(e.toString());
                        }
                        controller.onSaveFailed(errorBody);
                        break;
                }
            }

            @Override
            public void onFailure(Call<MemberInfo> call, Throwable t) {
                // Transport failures such as no connection send "2", which the screen swaps for
                // its loading-error string.
                controller.onSaveFailed(AppUtils.createErrorResult("2"));
            }
        });
    }

    @Override
    public void uploadFile(File file, String fileType) {
        // The caller-supplied MIME type becomes the part's media type, and the file is sent under
        // the form field "AvatarImage".
        RequestBody body = RequestBody.create(MediaType.parse(fileType), file);
        MultipartBody.Part fileRequestBody = MultipartBody.Part.createFormData("AvatarImage", file.getName(), body);

        Call<ResultMessage> call = RetrofitClient
                .getClientWithTokenAndTimeout(token, 120).create(ServiceApiInterface.class)
                .changeAvatar(fileRequestBody);

        call.enqueue(new Callback<ResultMessage>() {
            @Override
            public void onResponse(Call<ResultMessage> call, Response<ResultMessage> response) {
                switch (response.code()) {
                    case 200:
                        // Success carries no data; the controller already remembers which file was
                        // uploaded.
                        controller.onAvatarUploaded();
                        break;

                    case 401:
                    case 503:
                        controller.onError(AppUtils.createErrorResult(response.code() + ""));
                        break;

                    default:
                        // parse the response body …
                        ResultMessage errorBody;
                        Converter<ResponseBody, ResultMessage> errResponseConvertor = RetrofitClient
                                .getClient()
                                .responseBodyConverter(ResultMessage.class, new Annotation[0]);
                        try {
                            errorBody = errResponseConvertor.convert(response.errorBody());

                            if (TextUtils.isEmpty(errorBody.getMessageText()))
                                errorBody.setMessageText(response.raw().toString());
                        } catch (IOException e) {
                            errorBody = AppUtils.createErrorResult(e.toString());
                        }
                        controller.onError(errorBody);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultMessage> call, Throwable t) {
                // Same "2" convention as saveInfo, but routed to onError so the avatar progress is
                // undone.
                controller.onError(AppUtils.createErrorResult("2"));
            }
        });
    }

    //endregion

}
