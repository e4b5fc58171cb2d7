package ir.dalnetec.yekzan.network;

import android.text.TextUtils;

import ir.dalnetec.yekzan.enums.PackageInstallerType;
import ir.dalnetec.yekzan.interfaces.AnnouncementCallback;
import ir.dalnetec.yekzan.interfaces.CategoryCallback;
import ir.dalnetec.yekzan.interfaces.ErrorHandler;
import ir.dalnetec.yekzan.interfaces.ItemsCallback;
import ir.dalnetec.yekzan.interfaces.LifecycleListener;
import ir.dalnetec.yekzan.interfaces.Navigator;
import ir.dalnetec.yekzan.interfaces.PageListener;
import ir.dalnetec.yekzan.interfaces.PriceListCallback;
import ir.dalnetec.yekzan.interfaces.ReportTitleCallback;
import ir.dalnetec.yekzan.interfaces.SelectionListener;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.interfaces.VisibilityListener;
import ir.dalnetec.yekzan.model.Announcement;
import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.QuestionPriceList;
import ir.dalnetec.yekzan.model.ReportTitle;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * One-call helpers over ServiceApiInterface for the screens and dialogs that have no remote
 * source of their own. Each sends the request with the given token and reports the result to
 * the listener on the main thread; a transport failure counts as an unsuccessful answer.
 */
public class ServiceApiCalls {

    /**
     * The version code of this build, sent when asking for the latest version.
     */
    private static final int VERSION_CODE = 77;

    /**
     * The token is passed on every call rather than kept here, so each request uses whatever token
     * the caller holds at that moment.
     */
    private static ServiceApiInterface api(String token) {
        return RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);
    }

    /**
     * Loads the member's info and stores it with their id. Success calls onMemberInfoSaved; otherwise
     * onMemberInfoFailed gets the HTTP code, or 0 when the server was not reached.
     */
    public static void fetchMemberInfo(String token, final PageListener listener) {
        api(token).getMemberInfo().enqueue(new Callback<MemberInfo>() {
            @Override
            public void onResponse(Call<MemberInfo> call, Response<MemberInfo> response) {
                // A 200 without a body counts as a failure, and the listener gets 200 as the code.
                if (response.code() == 200 && response.body() != null) {
                    // The info is stored, and the member id set, before the listener runs, so a
                    // listener that reads the repository with that id finds the new data.
                    new DataRepository().saveMemberInfo(response.body());
                    AppPreferences.setMemberId(response.body().getGeneralInfo().getId());
                    listener.onMemberInfoSaved();
                } else {
                    listener.onMemberInfoFailed(response.code());
                }
            }

            @Override
            public void onFailure(Call<MemberInfo> call, Throwable t) {
                // 0 is never an HTTP status, so the listener can tell a server that was not
                // reached from one that refused.
                listener.onMemberInfoFailed(0);
            }
        });
    }

    /**
     * Asks for the latest version code of the store the app was installed from, without a token.
     * onVersionCode gets the code; onVersionUnknown means it could not be read.
     */
    public static void checkAppVersion(PackageInstallerType installerType, final SelectionListener listener) {
        // The token-less client lets the version check run before anyone has logged in.
        ServiceApiInterface client = RetrofitClient.getClient().create(ServiceApiInterface.class);
        Call<Integer> call;
        // Only non-Play installs send this build's VERSION_CODE; the Play Store request carries no
        // version.
        if (installerType == PackageInstallerType.PlayStore) {
            call = client.getPlayLatestVersionCode();
        } else {
            call = client.getLatestVersionCode(VERSION_CODE);
        }

        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.code() == 200 && response.body() != null) {
                    listener.onVersionCode(response.body());
                } else {
                    listener.onVersionUnknown();
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                listener.onVersionUnknown();
            }
        });
    }

    /**
     * Gives the current announcement, or null when there is none or it could not be loaded.
     */
    public static void fetchAnnouncement(String token, final AnnouncementCallback callback) {
        api(token).getAnnouncement().enqueue(new Callback<Announcement>() {
            @Override
            public void onResponse(Call<Announcement> call, Response<Announcement> response) {
                // Only the code is checked, so a 200 with no body also passes null, the same as a
                // failure.
                if (response.code() == 200) {
                    callback.onAnnouncement(response.body());
                } else {
                    callback.onAnnouncement(null);
                }
            }

            @Override
            public void onFailure(Call<Announcement> call, Throwable t) {
                callback.onAnnouncement(null);
            }
        });
    }

    /**
     * Fire and forget: the answer is not read.
     */
    public static void markNotificationRead(String token, long notificationId) {
        // Both callbacks are empty: a failed request is dropped and nothing retries it.
        api(token).notificationMarkAsRead(notificationId).enqueue(new Callback<ResultMessage>() {
            @Override
            public void onResponse(Call<ResultMessage> call, Response<ResultMessage> response) {
            }

            @Override
            public void onFailure(Call<ResultMessage> call, Throwable t) {
            }
        });
    }

    /**
     * Requests a call with the expert. Acceptance calls onAccepted; anything else calls onRejected.
     */
    public static void requestCall(String token, long expertId, final Navigator navigator) {
        api(token).requestCall(expertId).enqueue(whenAccepted(navigator::onAccepted, navigator::onRejected));
    }

    /**
     * Sends the push token fields. Acceptance calls onAccepted; anything else calls onRejected.
     */
    public static void updateAppToken(String token, Map<String, String> data, final VisibilityListener listener) {
        api(token).updateAppToken(data).enqueue(whenAccepted(listener::onAccepted, listener::onRejected));
    }

    /**
     * Gives the disease names, or onLoadFailed when they could not be loaded.
     */
    public static void fetchDiseases(String token, final ItemsCallback callback) {
        api(token).getDisease().enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                if (response.code() == 200 && response.body() != null) {
                    callback.onItems(response.body());
                } else {
                    callback.onLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                callback.onLoadFailed();
            }
        });
    }

    /**
     * Gives the abuse report titles; onEmpty when there are none or they could not be loaded.
     */
    public static void fetchReportTitles(String token, final ReportTitleCallback callback) {
        api(token).reportAbuseList().enqueue(new Callback<List<ReportTitle>>() {
            @Override
            public void onResponse(Call<List<ReportTitle>> call, Response<List<ReportTitle>> response) {
                // An empty list is reported the same as a failed request, through onEmpty.
                if (response.code() == 200 && response.body() != null && !response.body().isEmpty()) {
                    callback.onTitles(response.body());
                } else {
                    callback.onEmpty();
                }
            }

            @Override
            public void onFailure(Call<List<ReportTitle>> call, Throwable t) {
                callback.onEmpty();
            }
        });
    }

    /**
     * Reports content for the given reason. Acceptance calls onAccepted; anything else calls onRejected.
     */
    public static void reportAbuse(String token, long abuseId, long contentId, final LifecycleListener listener) {
        // The interface takes the content id first and the abuse id second, the reverse of this
        // method's parameters.
        api(token).reportAbuse(contentId, abuseId).enqueue(whenAccepted(listener::onAccepted, listener::onRejected));
    }

    /**
     * Gives the question price list; a non-200 answer, a missing body or a transport failure calls
     * onError.
     */
    public static void fetchQuestionPrices(String token, final PriceListCallback callback) {
        api(token).getQuestionPrice().enqueue(new Callback<QuestionPriceList>() {
            @Override
            public void onResponse(Call<QuestionPriceList> call, Response<QuestionPriceList> response) {
                if (response.code() == 200 && response.body() != null) {
                    callback.onPriceList(response.body());
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<QuestionPriceList> call, Throwable t) {
                callback.onError();
            }
        });
    }

    /**
     * Asks for a payment of the price plan for questions to the expert. On success onPaymentPage gets
     * the bank page address to open; otherwise onError is called.
     */
    public static void requestQuestionPayment(String token, long pricingId, long expertId, final ErrorHandler handler) {
        api(token).requestQuestionPayment(pricingId, expertId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // TextUtils.isEmpty covers both null and "", so an empty address is treated as an
                // error.
                if (response.code() == 200 && !TextUtils.isEmpty(response.body())) {
                    handler.onPaymentPage(response.body());
                } else {
                    handler.onError();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                handler.onError();
            }
        });
    }

    /**
     * Gives the categories of one type as a list the caller may change. 401 and 503 give a result
     * whose text is the code, other errors the server's message, and a transport failure "2".
     */
    public static void fetchCategories(String token, String etype, final CategoryCallback callback) {
        api(token).getCategory(etype).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                switch (response.code()) {
                    case 200:
                        // A fresh list, so the caller may change it; a 200 with no body gives an
                        // empty list rather than an error.
                        List<Category> categories = new ArrayList<>();
                        if (response.body() != null) {
                            categories.addAll(response.body());
                        }
                        callback.onCategories(categories);
                        break;
                    // Unauthorized
                    case 401:
                    // Server unavailable
                    case 503:
                        // The text is the bare code, for example "401", so callers can compare it
                        // as a string.
                        callback.onResult(AppUtils.createErrorResult("" + response.code()));
                        break;
                    default:
                        // Any other code goes through readError and reports the server's own
                        // message.
                        callback.onResult(readError(response));
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                // "2" is not an HTTP status, so it never matches the "401" or "503" texts.
                callback.onResult(AppUtils.createErrorResult("2"));
            }
        });
    }

    /**
     * Runs accepted on a 200 answer; any other answer or a transport failure runs refused.
     */
    private static <T> Callback<T> whenAccepted(final Runnable accepted, final Runnable refused) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Only exactly 200 counts as accepted; 201 or 204 run refused.
                if (response.code() == 200) {
                    accepted.run();
                } else {
                    refused.run();
                }
            }

            // A transport failure shares the refused path, so callers cannot tell it from a
            // refusal.
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                refused.run();
            }
        };
    }

    /**
     * Reads the ResultMessage of an error answer. An empty message is replaced with the raw
     * response's text and an unreadable body with the exception's.
     */
    private static ResultMessage readError(Response<?> response) {
        // The error body is parsed with the converter of the token-less client, which yields the
        // same ResultMessage type as normal answers.
        Converter<ResponseBody, ResultMessage> converter =
                RetrofitClient.getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
        try {
            ResultMessage resultMessage = converter.convert(response.errorBody());
            if (TextUtils.isEmpty(resultMessage.getMessageText())) {
                // This is OkHttp's Response text, with the code and the URL, so the message is not
                // left empty.
                resultMessage.setMessageText(response.raw().toString());
            }
            return resultMessage;
        } catch (IOException e) {
            // A body that cannot be parsed becomes a result whose text is the exception's text.
            return AppUtils.createErrorResult(e.toString());
        }
    }
}
