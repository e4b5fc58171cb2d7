/*
 * Fetches one page of transactions through Retrofit, using the token set by requestWith. It
 * reports either the parsed grid or a ResultMessage error to the listener. requestWith must run
 * before loadPage, since both the token and the listener come from it.
 */
package ir.dalnetec.yekzan.activities.transaction;

import android.text.TextUtils;

import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.interfaces.TransactionCallbacks.TransactionStartListener;
import ir.dalnetec.yekzan.interfaces.TransactionCallbacks.TransactionStepListener;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.model.TransactionGrid;
import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class TransactionRemoteSource implements TransactionStartListener {

    private TransactionStepListener model;
    private String token;

    @Override
    public void requestWith(String token, TransactionStepListener listener) {
        model = listener;
        this.token = token;
    }

    @Override
    public void loadPage(int pageNumber) {

        // Each call builds a client that carries the token and enqueues the request, so the
        // callbacks below run later, asynchronously.
        RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class).getTransaction(pageNumber).enqueue(new Callback<TransactionGrid>() {
            @Override
            public void onResponse(Call<TransactionGrid> call, Response<TransactionGrid> response) {
                switch (response.code()) {
                    case 200:
                        model.onGrid(response.body());
                        break;
                    // 401 and 503 become results whose text is just the status code, for example
                    // "401". The view parses that text back into a number.
                    case 401:
                    case 503:
                        model.onResult(AppUtils.createErrorResult(response.code()+""));
                        break;
                    default:
                        // Any other status reads the error body as a ResultMessage with the plain
                        // client's converter. An empty message falls back to the raw response's
                        // text, and a read failure falls back to the exception's text.
                        Converter<ResponseBody, ResultMessage> converter = RetrofitClient.getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
                        ResultMessage errorResult;
                        try {
                            errorResult = converter.convert(response.errorBody());
                            if (TextUtils.isEmpty(errorResult.getMessageText()))
                                errorResult.setMessageText(response.raw().toString());
                        } catch (IOException e) {
                            errorResult = AppUtils.createErrorResult(e.toString());
                        }
                        model.onResult(errorResult);
                        break;
                }
            }

            @Override
            public void onFailure(Call<TransactionGrid> call, Throwable t) {
                // A failure with no HTTP response reports code "2", which the view turns into its
                // loading-error message.
                model.onResult(AppUtils.createErrorResult("2"));
            }
        });
    }
}
