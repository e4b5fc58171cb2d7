package ir.dalnetec.yekzan.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit instances for ServiceApiInterface. Every call builds a new instance for the
 * base URL current at that moment; the instances share one connection pool.
 */
public class RetrofitClient {

    /**
     * Announcement's StartDate and EndDate are the only Date fields the server sends.
     */
    private static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create();

    /**
     * Clients made with newBuilder share this one's connection pool and dispatcher, so clients
     * with a token do not each open their own connections.
     */
    private static final OkHttpClient baseHttpClient = new OkHttpClient();

    /**
     * The one place the server address is set: the system property "yekzan.baseUrl" when present.
     * It must end with "/".
     */
    public static String getBaseUrl() {
        // Retrofit's baseUrl throws IllegalArgumentException when the URL does not end with "/".
        return System.getProperty("yekzan.baseUrl", "https://app-service.example/");
    }

    /**
     * Sends no token. Also used everywhere to get the converter for error bodies.
     */
    public static Retrofit getClient() {
        return build(baseHttpClient);
    }

    /**
     * Adds the token to every request when it is not empty.
     */
    public static Retrofit getClientWithToken(String token) {
        // A new client and interceptor are built per call, and the token is fixed at that moment.
        // After the token changes, a new client is needed.
        return build(baseHttpClient.newBuilder()
                .addInterceptor(new TokenInterceptor(token))
                .build());
    }

    /**
     * Like getClientWithToken, with connect, read and write timeouts of the given seconds, for
     * slow requests such as uploads.
     */
    public static Retrofit getClientWithTokenAndTimeout(String token, int seconds) {
        // With seconds = 60, connecting may take a minute, and so may each pause while reading or
        // writing. It is not a limit on the whole request. OkHttp's default is 10 seconds for
        // each.
        return build(baseHttpClient.newBuilder()
                .addInterceptor(new TokenInterceptor(token))
                .connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS)
                .build());
    }

    /**
     * Scalars come first so that Call<String>, Call<Integer> and Call<Boolean> read the plain
     * body; every other type goes through Gson. Callbacks run on the main thread, which Retrofit
     * does by itself only when it runs on a device's own VM.
     */
    private static Retrofit build(OkHttpClient httpClient) {
        // Each Retrofit instance gets its own Handler, and all of them post to the main looper.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(httpClient)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // post queues the callback, so it runs after the current main-thread work
                        // even when called from the main thread.
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Adds "Authorization: Bearer <token>" to each request.
     */
    private static class TokenInterceptor implements Interceptor {
        private final String token;

        TokenInterceptor(String token) {
            this.token = token;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // A null or empty token sends the request unchanged, so logged-out calls can use the
            // same client path.
            if (token == null || token.isEmpty()) {
                return chain.proceed(request);
            }
            // header replaces any Authorization already on the request rather than adding a second
            // one.
            return chain.proceed(request.newBuilder()
                    .header("Authorization", "Bearer " + token)
                    .build());
        }
    }
}
