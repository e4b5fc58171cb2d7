/*
 * Performs the expert list screen's two network requests, the city list and one page of experts
 * for a category, and reports each outcome to the stage callback. start must run before either
 * request, because both the token and the callback come from it. A city-list request either
 * succeeds with its list or fails with no detail. A list request either delivers an ExpertGrid or
 * is turned into a ResultMessage. That message's text is a bare status code, the code "2" for a
 * call with no usable response, or the server's own message.
 */
package ir.dalnetec.yekzan.activities.expertlist;

import android.text.TextUtils;

import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.interfaces.ExpertListFlow;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.ExpertGrid;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class ExpertApiDataSource implements ExpertListFlow.ExpertListStarter {
    /**
     * Receives every result; it is set by start and is read from both callbacks of each request.
     */
    private ExpertListFlow.ExpertListStage1 callback;
    private String token;

    @Override
    public void start(ExpertListFlow.ExpertListStage1 stage, String token) {
        callback = stage;
        this.token = token;
    }

    @Override
    public void loadCityList() {
        // A new Retrofit service is built on each call from the stored token, so a token passed
        // through a later start applies to the next request.
        RetrofitClient.getClientWithToken(token)
                .create(ServiceApiInterface.class)
                .getCityList()
                .enqueue(new Callback<List<String>>() {
                    @Override
                    public void onFailure(Call<List<String>> call, Throwable t) {
                        callback.onCityListFailed();
                    }

                    @Override
                    public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                        // Only a 200 counts as success; any other status falls back through
                        // onCityListFailed, the same as a network failure.
                        if (response.code() == 200) {
                            callback.onCitiesLoaded(response.body());
                        } else {
                            callback.onCityListFailed();
                        }

                    }
                });
    }

    @Override
    public void requestList(long catId, int page, String city) {
        RetrofitClient
                .getClientWithToken(token)
                .create(ServiceApiInterface.class)
                .getExpertList(catId, page, city)
                .enqueue(new Callback<ExpertGrid>() {
                    @Override
                    public void onFailure(Call<ExpertGrid> call, Throwable t) {
                        // onFailure covers calls that produced no HTTP response to inspect;
                        // ExpertListActivity turns the text "2" into its generic loading-error
                        // message.
                        callback.onError(AppUtils.createErrorResult("2"));
                    }

                    @Override
                    public void onResponse(Call<ExpertGrid> call, Response<ExpertGrid> response) {
                        int statusCode = response.code();
                        switch (statusCode) {
                            case 200:
                                callback.onListLoaded(response.body());
                                break;
                            case 401:
                            case 503:
                                // For 401 and 503 only the status code is passed on as text, e.g.
                                // "401"; the list screen logs out on 401 and shows a service
                                // message for 503.
                                callback.onError(AppUtils.createErrorResult("" + response.code()));
                                break;
                            default:
                                // Any other status, such as 404 or 500, has its error body parsed
                                // as a ResultMessage with the converter of
                                // RetrofitClient.getClient().
                                Converter<ResponseBody, ResultMessage> converter =
                                        RetrofitClient.getClient().responseBodyConverter(ResultMessage.class,
                                                new Annotation[0]);
                                ResultMessage apiError;
                                try {
                                    apiError = converter.convert(response.errorBody());
                                    // An empty message text is replaced by the raw response
                                    // description, so the screen still has something to show.
                                    if (TextUtils.isEmpty(apiError.getMessageText())) {
                                        apiError.setMessageText(response.raw().toString());
                                    }
                                } catch (IOException exception) {
                                    // If the error body cannot be read, the message carries the
                                    // exception's text instead.
                                    apiError = AppUtils.createErrorResult(exception.toString());
                                }
                                callback.onError(apiError);
                                break;
                        }
                    }
                });
    }
}
