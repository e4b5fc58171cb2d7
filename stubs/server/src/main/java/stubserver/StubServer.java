package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ir.dalnetec.yekzan.enums.ResultStatus;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the app's backend: the REST API under /api/user/ that
 * ir.dalnetec.yekzan.interfaces.ServiceApiInterface calls (plus the update file, the avatar
 * images and the bank's bill page), which cannot be had here. A small in-memory server on the
 * JDK's com.sun.net.httpserver and Gson, speaking JSON through the app's own model and enum
 * classes. The SMS gateway is not rebuilt: each login code is printed on the console and kept for
 * lastCode(). Billing answers unpaid; only the in-process methods grantCredit and answerQuestion
 * give credit or answer as an expert (no HTTP route does). Errors are ResultMessage bodies; a
 * missing or unknown token ("Authorization: Bearer <token>") gets 401.
 *
 * Run: StubServer [port [version]], port 8080 and version 77 unless given. The app reaches it
 * through the base URL of network.RetrofitClient (system property yekzan.baseUrl).
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8080;
    public static final int DEFAULT_VERSION = 77;

    private final HttpServer http;
    private final StubStore store;
    private final String url;

    /**
     * Binds 127.0.0.1 on the port (0 picks a free one); start() begins serving.
     */
    public StubServer(int port, int version) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new StubStore(url, version);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        int version = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_VERSION;
        StubServer server = new StubServer(port, version);
        server.start();
        System.out.println("Stand-in server for the app's API at " + server.getUrl() + " (app version " + version + ")");
        // Serve until the process is stopped
        Thread.currentThread().join();
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The base URL, with the trailing slash, e.g. http://127.0.0.1:8080/.
     */
    public String getUrl() {
        return url;
    }

    //region In-process only (tests)

    /**
     * The last code "sent by SMS" to this phone number, null if none.
     */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    /**
     * The abuse reports stored so far, each {reporter's member id, content id, reason id}.
     */
    public List<long[]> abuseReports() {
        synchronized (store) {
            return store.abuseReports();
        }
    }

    /**
     * The last support message, as {member id, subject, text}; null if none.
     */
    public String[] lastSupport() {
        synchronized (store) {
            return store.lastSupport();
        }
    }

    /**
     * The device-token updates (androidupdateapptoken) the member sent, oldest first, each as
     * {token, old_token}; null for an unknown member.
     */
    public List<String[]> tokenUpdates(long memberId) {
        synchronized (store) {
            return store.tokenUpdates(memberId);
        }
    }

    public void grantCredit(long memberId, int count) {
        synchronized (store) {
            store.grantCredit(memberId, count);
        }
    }

    public void answerQuestion(long questionId, String text) {
        synchronized (store) {
            store.answerQuestion(questionId, text);
        }
    }

    //endregion

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Request r = new Request(exchange);
            synchronized (store) {
                Object result = route(path, r);
                if (result instanceof StubStore.Binary) {
                    StubStore.Binary b = (StubStore.Binary) result;
                    if (b.fileName != null) {
                        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + b.fileName + "\"");
                    }
                    send(exchange, 200, b.type, b.bytes);
                } else if (result instanceof String) {
                    // The app reads String answers (terms, payment URLs) as the plain body
                    send(exchange, 200, "text/plain; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", store.gson().toJson(result).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (ApiException e) {
            sendError(exchange, e.getCode(), e.getMessage(), e.getData());
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendError(exchange, 500, "The server met an error.", "");
        } finally {
            exchange.close();
        }
    }

    private Object route(String path, Request r) {
        String p = path.toLowerCase(Locale.US);
        if (p.equals("/api/ui/image/avatar")) {
            return store.avatar(r);
        }
        if (p.startsWith("/billing/pay/")) {
            try {
                return store.billPage(Long.parseLong(p.substring("/billing/pay/".length())));
            } catch (NumberFormatException e) {
                throw new ApiException(404, "There is no such bill.");
            }
        }
        if (p.startsWith("/uploads/answers/")) {
            return store.answerRecording(p.substring("/uploads/answers/".length()));
        }
        // The pictures the app loads: placeholders kept with the seed
        if (p.startsWith("/uploads/") || p.startsWith("/media/")) {
            return store.picture(p.substring(1));
        }
        if (!p.startsWith("/api/user/")) {
            throw new ApiException(404, "There is no such address.");
        }
        switch (p.substring("/api/user/".length())) {
            // Public
            case "register":
                return store.register(r);
            case "registerverify":
            case "login":
                return store.verify(r);
            case "loginrequest":
                return store.loginRequest(r);
            case "terms":
                return store.terms();
            case "androidgetlatestversion":
            case "androidgetgoogleplaylatestversion":
                return store.latestVersion();
            case "androidgetappupdate":
                return store.appUpdate(r);
            // A token is optional (a given one must be known)
            case "getcategorylist":
                store.member(r, false);
                return store.categories(r);
            case "webloglist":
                store.member(r, false);
                return store.articleList(r);
            case "weblogdetails":
                store.member(r, false);
                return store.articleDetails(r);
            case "questionlist":
                return store.questionList(store.member(r, false), r, false);
            case "questiondetails":
                store.member(r, false);
                return store.questionDetails(r);
            case "expertlist":
                store.member(r, false);
                return store.expertList(r);
            case "expertinfo":
                store.member(r, false);
                return store.expertInfo(r);
            case "expertcitylist":
                store.member(r, false);
                return store.cities();
            case "diseaselist":
                store.member(r, false);
                return store.diseases();
            case "reportabuselist":
                store.member(r, false);
                return store.reportTitles();
            case "weekbyweekpregnancyinfo":
                store.member(r, false);
                return store.pregnancyWeek(r);
            case "chatnewestlist":
                return store.chatList(store.member(r, false), r, "newest");
            case "chathotlist":
                return store.chatList(store.member(r, false), r, "hot");
            case "chatdetails":
                return store.chatDetails(store.member(r, false), r);
            case "chatcomments":
                return store.chatComments(store.member(r, false), r);
            case "questionpricelist":
                store.member(r, false);
                return store.questionPrices();
            case "callpricelist":
                store.member(r, false);
                return store.callPrices();
            // A token is required
            case "getinfo":
                return store.memberInfo(store.member(r, true));
            case "updateinfo":
                return store.updateInfo(store.member(r, true), r);
            case "editavatar":
                return store.editAvatar(store.member(r, true), r);
            case "androidupdateapptoken":
                return store.updateAppToken(store.member(r, true), r);
            case "transactionlist":
                return store.transactions(store.member(r, true), r);
            case "questionmylist":
                return store.questionList(store.member(r, true), r, true);
            case "questionadd":
                return store.askQuestion(store.member(r, true), r);
            case "questionhascredit":
                return store.hasQuestionCredit(store.member(r, true));
            case "paymentquestionrequest":
                return store.questionPayment(store.member(r, true), r);
            case "paymentcallrequest":
                return store.callPayment(store.member(r, true), r);
            case "callcredicheck":
                store.member(r, true);
                return store.callCreditCheck();
            case "callrequest":
                store.member(r, true);
                return store.callRequest(r);
            case "notificationmarkasread":
                return store.markNotificationRead(store.member(r, true), r);
            case "announcement":
                return store.announcement(store.member(r, true));
            case "chatmylist":
                return store.chatList(store.member(r, true), r, "my");
            case "chatadd":
                return store.chatAdd(store.member(r, true), r);
            case "chatcommentadd":
                return store.commentAdd(store.member(r, true), r);
            case "reportabuse":
                return store.reportAbuse(store.member(r, true), r);
            case "addsupport":
                return store.addSupport(store.member(r, true), r);
            default:
                throw new ApiException(404, "There is no such address.");
        }
    }

    private void sendError(HttpExchange exchange, int code, String text, Object data) throws IOException {
        String body = store.gson().toJson(StubStore.message(ResultStatus.Error, "Error", text, data));
        send(exchange, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
