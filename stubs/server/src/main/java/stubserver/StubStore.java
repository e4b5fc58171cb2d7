package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import ir.dalnetec.yekzan.enums.AnswerType;
import ir.dalnetec.yekzan.enums.QuestionStatus;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.enums.TransactionType;
import ir.dalnetec.yekzan.model.Announcement;
import ir.dalnetec.yekzan.model.Article;
import ir.dalnetec.yekzan.model.ArticleGrid;
import ir.dalnetec.yekzan.model.CallCreditCheck;
import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.Chat;
import ir.dalnetec.yekzan.model.ChatGrid;
import ir.dalnetec.yekzan.model.Comment;
import ir.dalnetec.yekzan.model.Expert;
import ir.dalnetec.yekzan.model.ExpertGrid;
import ir.dalnetec.yekzan.model.ExpertVideo;
import ir.dalnetec.yekzan.model.MemberAppInfo;
import ir.dalnetec.yekzan.model.MemberAppSettings;
import ir.dalnetec.yekzan.model.MemberGeneralInfo;
import ir.dalnetec.yekzan.model.MemberHealthInfo;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.MemberPeriodInfo;
import ir.dalnetec.yekzan.model.MemberPregnancyInfo;
import ir.dalnetec.yekzan.model.PregnancyWeek;
import ir.dalnetec.yekzan.model.Question;
import ir.dalnetec.yekzan.model.QuestionGrid;
import ir.dalnetec.yekzan.model.QuestionPrice;
import ir.dalnetec.yekzan.model.QuestionPriceList;
import ir.dalnetec.yekzan.model.ReportTitle;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.model.Transaction;
import ir.dalnetec.yekzan.model.TransactionGrid;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in backend (see StubServer): the in-memory store and the work of each endpoint. Seeded
 * content (categories, experts, articles, pregnancy weeks, lists, price plans, terms, sample
 * answers) is read from the JSON files under /seed/; everything else is made by the app's calls.
 * Every answer is computed from the store when asked. Callers hold the store's lock.
 */
public class StubStore {

    static final int PAGE_SIZE = 10;
    static final int COMMENT_WINDOW = 5;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Gson gson;
    private final String baseUrl;
    private final int version;
    private final SecureRandom random = new SecureRandom();
    private final Date started = new Date();

    //region Seeded content
    private final List<Category> categories = new ArrayList<>();
    private final Map<Long, Expert> experts = new TreeMap<>();
    private final Map<Long, Long> expertCategory = new HashMap<>();
    private final Map<Long, Article> articles = new TreeMap<>();
    private final Map<Long, Long> articleExpert = new HashMap<>();
    private final Map<Integer, PregnancyWeek> weeks = new TreeMap<>();
    private final List<String> diseases = new ArrayList<>();
    private final List<ReportTitle> reportTitles = new ArrayList<>();
    private final List<Announcement> announcements = new ArrayList<>();
    private QuestionPriceList questionPrices;
    private JsonObject callPrices;
    private MemberAppInfo appInfo;
    private String terms;
    private String shareTitle;
    //endregion

    //region State made by the app's calls
    private final Map<Long, Member> members = new TreeMap<>();
    private final Map<String, Long> phones = new HashMap<>();
    private final Map<String, Long> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<Long, QuestionRec> questions = new TreeMap<>();
    private final Map<Long, ChatRec> chats = new TreeMap<>();
    private final Map<Long, CommentRec> comments = new TreeMap<>();
    private final List<Notification> notifications = new ArrayList<>();
    private final List<long[]> abuseReports = new ArrayList<>();
    private final List<String[]> supportMessages = new ArrayList<>();
    private final Map<Long, String[]> bills = new TreeMap<>();
    private long memberSeq;
    private long questionSeq;
    // Chats and comments share one id space: reportabuse names either by its id alone
    private long contentSeq;
    private long notificationSeq;
    //endregion

    public StubStore(String baseUrl, int version) {
        this.baseUrl = baseUrl;
        this.version = version;
        this.gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .disableHtmlEscaping()
                .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive(isoFormat().format(d)))
                .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (j, t, c) -> {
                    try {
                        return isoFormat().parse(j.getAsString());
                    } catch (ParseException e) {
                        throw new com.google.gson.JsonParseException(e);
                    }
                })
                .create();
        loadSeed();
    }

    public Gson gson() {
        return gson;
    }

    //region Account and session

    public ResultMessage register(Request r) {
        int countryCode = countryCode(r);
        String national = national(r.str("username"));
        String name = r.str("fullname").trim();
        if (national.isEmpty()) {
            throw new ApiException(400, "The phone number is required.");
        }
        if (name.isEmpty()) {
            throw new ApiException(400, "The name is required.");
        }
        Long id = phones.get(countryCode + ":" + national);
        Member m = id == null ? null : members.get(id);
        if (m != null && m.verified) {
            throw new ApiException(409, "This number is already registered; please log in.");
        }
        if (m == null) {
            m = new Member(++memberSeq, countryCode, national, r.str("username").trim());
            members.put(m.id, m);
            phones.put(countryCode + ":" + national, m.id);
        }
        m.info.getGeneralInfo().setFullName(name);
        sendCode(m);
        return ok("The code was sent by SMS.", m.id);
    }

    public ResultMessage loginRequest(Request r) {
        String national = national(r.str("username"));
        if (national.isEmpty()) {
            throw new ApiException(400, "The phone number is required.");
        }
        Long id = phones.get(countryCode(r) + ":" + national);
        if (id == null) {
            // The resend after a register sends the default country code: match the number alone
            for (Member m : members.values()) {
                if (m.national.equals(national)) {
                    id = m.id;
                }
            }
        }
        if (id == null) {
            throw new ApiException(404, "This number is not registered.");
        }
        sendCode(members.get(id));
        return ok("The code was sent by SMS.", "");
    }

    /**
     * registerverify and login: the code alone names the member (registerverify's memberid is 0).
     */
    public ResultMessage verify(Request r) {
        String code = digits(r.str("code"));
        Long id = pendingCodes.get(code);
        long memberId = r.num("memberid");
        if (id == null || (memberId != 0 && memberId != id)) {
            throw new ApiException(400, "The code is not right.");
        }
        pendingCodes.remove(code);
        members.get(id).verified = true;
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), id);
        return ok("Welcome.", token.toString());
    }

    /**
     * The member of the request's token; null for an anonymous request when the endpoint allows
     * one. A missing token where one is needed, or an unknown token, is a 401.
     */
    public Member member(Request r, boolean required) {
        if (r.getToken().isEmpty()) {
            if (required) {
                throw new ApiException(401, "Please log in.");
            }
            return null;
        }
        Long id = sessions.get(r.getToken());
        if (id == null) {
            throw new ApiException(401, "Please log in.");
        }
        return members.get(id);
    }

    public MemberInfo memberInfo(Member m) {
        return new MemberInfo(m.info.getGeneralInfo(), m.info.getHealthInfo(), m.info.getPeriodInfo(),
                m.info.getPregnancyInfo(), appInfo, m.info.getAppSetting());
    }

    /**
     * Replaces the editable parts with those sent (an absent value clears it); ids, the phone and
     * AppInfo stay the server's.
     */
    public MemberInfo updateInfo(Member m, Request r) {
        MemberInfo sent;
        try {
            sent = gson.fromJson(r.getBodyText(), MemberInfo.class);
        } catch (RuntimeException e) {
            throw new ApiException(400, "The member data could not be read.");
        }
        if (sent == null || sent.getGeneralInfo() == null) {
            throw new ApiException(400, "The member data is missing.");
        }
        MemberGeneralInfo general = sent.getGeneralInfo();
        if (general.getFullName() == null || general.getFullName().trim().isEmpty()) {
            throw new ApiException(400, "The name is required.");
        }
        m.info.getGeneralInfo().setFullName(general.getFullName().trim());
        m.info.getGeneralInfo().setEmail(general.getEmail());
        m.info.getGeneralInfo().setBirthDate(general.getBirthDate());
        m.info.setHealthInfo(sent.getHealthInfo() != null ? sent.getHealthInfo() : new MemberHealthInfo());
        m.info.setPeriodInfo(sent.getPeriodInfo() != null ? sent.getPeriodInfo() : new MemberPeriodInfo());
        m.info.setPregnancyInfo(sent.getPregnancyInfo() != null ? sent.getPregnancyInfo() : new MemberPregnancyInfo());
        m.info.setAppSetting(sent.getAppSetting() != null ? sent.getAppSetting() : new MemberAppSettings());
        m.info.getHealthInfo().setId(m.id);
        m.info.getPeriodInfo().setId(m.id);
        m.info.getPregnancyInfo().setId(m.id);
        m.info.getAppSetting().setId(m.id);
        return memberInfo(m);
    }

    public ResultMessage editAvatar(Member m, Request r) {
        if (r.getFileBytes() == null || r.getFileBytes().length == 0) {
            throw new ApiException(400, "No picture was sent.");
        }
        m.avatar = r.getFileBytes();
        m.avatarType = r.getFileType();
        return ok("The picture was saved.", "");
    }

    public Binary avatar(Request r) {
        Member m = members.get(r.num("id"));
        if (m == null || m.avatar == null) {
            throw new ApiException(404, "There is no picture.");
        }
        return new Binary(m.avatarType, m.avatar, null);
    }

    public ResultMessage updateAppToken(Member m, Request r) {
        String token = r.str("token").trim();
        if (token.isEmpty()) {
            throw new ApiException(400, "The device token is missing.");
        }
        m.deviceTokens.remove(r.str("old_token"));
        m.deviceTokens.add(token);
        m.tokenUpdates.add(new String[]{token, r.str("old_token")});
        return ok("The device token was saved.", "");
    }

    //endregion

    //region App meta and lists

    public Integer latestVersion() {
        return version;
    }

    /**
     * The update file of the version the server holds: a small generated payload.
     */
    public Binary appUpdate(Request r) {
        if (r.num("version") != version) {
            throw new ApiException(404, "There is no update file for this version.");
        }
        StringBuilder text = new StringBuilder("Yekzan stand-in update package, version " + version + "\n");
        for (int i = 0; i < 64; i++) {
            text.append(Integer.toHexString(version * 31 + i));
        }
        // The body is plain text rather than the ZIP archive an APK file is, so Android's package
        // installer will refuse it despite the package-archive type and the .apk name.
        return new Binary("application/vnd.android.package-archive", text.toString().getBytes(StandardCharsets.UTF_8),
                "yekzan-" + version + ".apk");
    }

    public String terms() {
        return terms;
    }

    public List<String> diseases() {
        return new ArrayList<>(diseases);
    }

    /**
     * The distinct cities of the experts, sorted.
     */
    public List<String> cities() {
        Set<String> cities = new TreeSet<>();
        for (Expert e : experts.values()) {
            if (e.getCity() != null && !e.getCity().trim().isEmpty()) {
                cities.add(e.getCity().trim());
            }
        }
        return new ArrayList<>(cities);
    }

    public List<ReportTitle> reportTitles() {
        return new ArrayList<>(reportTitles);
    }

    /**
     * The categories of one kind, each with the number of experts, articles or questions in it.
     */
    public List<Category> categories(Request r) {
        String type = r.str("etype");
        List<Category> out = new ArrayList<>();
        for (Category seeded : categories) {
            if (!seeded.getEtype().equalsIgnoreCase(type)) {
                continue;
            }
            Category c = new Category();
            c.setId(seeded.getId());
            c.setEtype(type);
            c.setTitle(seeded.getTitle());
            c.setImage(seeded.getImage());
            int count = 0;
            if (type.equalsIgnoreCase("teams")) {
                for (Long category : expertCategory.values()) {
                    count += category == c.getId() ? 1 : 0;
                }
            } else if (type.equalsIgnoreCase("weblog")) {
                for (Article a : articles.values()) {
                    count += a.getCategoryId() == c.getId() ? 1 : 0;
                }
            } else {
                for (QuestionRec q : questions.values()) {
                    count += q.categoryId == c.getId() ? 1 : 0;
                }
            }
            c.setDirectContents(count);
            out.add(c);
        }
        return out;
    }

    public PregnancyWeek pregnancyWeek(Request r) {
        PregnancyWeek week = weeks.get((int) r.num("weekNumber"));
        if (week == null) {
            throw new ApiException(404, "Pregnancy weeks are 1 to 40.");
        }
        return week;
    }

    /**
     * The caller's newest unread notification, or else the enabled announcement of highest
     * priority.
     */
    public Announcement announcement(Member m) {
        for (int i = notifications.size() - 1; i >= 0; i--) {
            Notification n = notifications.get(i);
            if (n.memberId == m.id && !n.read) {
                Announcement a = new Announcement();
                a.setId(n.targetId);
                a.setNotificationId(n.id);
                a.setEnable(true);
                a.setPriority(1);
                a.setType(n.type);
                a.setTitle(n.title);
                a.setDescription(n.description);
                a.setUrl("");
                a.setStartDate(n.created);
                a.setEndDate(new Date(n.created.getTime() + 30 * DAY));
                return a;
            }
        }
        Announcement best = null;
        for (Announcement a : announcements) {
            if (a.isEnable() && (best == null || a.getPriority() > best.getPriority())) {
                best = a;
            }
        }
        if (best == null) {
            throw new ApiException(404, "There is no announcement.");
        }
        Announcement a = new Announcement(best);
        a.setStartDate(started);
        a.setEndDate(new Date(started.getTime() + 365 * DAY));
        return a;
    }

    public ResultMessage markNotificationRead(Member m, Request r) {
        for (Notification n : notifications) {
            if (n.id == r.num("id") && n.memberId == m.id) {
                n.read = true;
                return ok("Marked as read.", "");
            }
        }
        throw new ApiException(404, "There is no such notification.");
    }

    public ResultMessage addSupport(Member m, Request r) {
        String text = r.str("body").trim();
        if (text.isEmpty()) {
            throw new ApiException(400, "The message is empty.");
        }
        // The app sends "|-| <category> : <message>"
        String category = "";
        if (text.startsWith("|-|") && text.contains(" : ")) {
            category = text.substring(3, text.indexOf(" : ")).trim();
            text = text.substring(text.indexOf(" : ") + 3).trim();
        }
        supportMessages.add(new String[]{String.valueOf(m.id), category, text});
        return ok("Your message was received.", (long) supportMessages.size());
    }

    //endregion

    //region Articles and experts

    public ArticleGrid articleList(Request r) {
        long category = r.num("CategoryId");
        String key = r.str("Key").trim().toLowerCase();
        List<Article> found = new ArrayList<>();
        for (Article a : articles.values()) {
            if ((category == 0 || a.getCategoryId() == category)
                    && (key.isEmpty() || (a.getTitle() + " " + a.getSummary() + " " + a.getBody()).toLowerCase().contains(key))) {
                found.add(a);
            }
        }
        // Top articles first, then the newest
        Collections.sort(found, new Comparator<Article>() {
            @Override
            public int compare(Article a, Article b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getId(), a.getId());
            }
        });
        ArticleGrid grid = new ArticleGrid();
        grid.setData(page(found, r.num("Page")));
        grid.setTotalCount(found.size());
        grid.setTotalPageCount(pageCount(found.size()));
        return grid;
    }

    /**
     * The article with up to 5 others of its category.
     */
    public JsonElement articleDetails(Request r) {
        Article a = articles.get(r.num("Id"));
        if (a == null) {
            throw new ApiException(404, "There is no such article.");
        }
        List<Article> related = new ArrayList<>();
        for (Article other : articles.values()) {
            if (other.getCategoryId() == a.getCategoryId() && other.getId() != a.getId() && related.size() < 5) {
                related.add(other);
            }
        }
        JsonObject o = gson.toJsonTree(a).getAsJsonObject();
        o.add("RelatedWeblog", gson.toJsonTree(related));
        return o;
    }

    public ExpertGrid expertList(Request r) {
        long category = r.num("CategoryId");
        String city = r.str("City").trim();
        List<Expert> found = new ArrayList<>();
        for (Expert e : experts.values()) {
            if ((category == 0 || expertCategory.get(e.getId()) == category)
                    && (city.isEmpty() || city.equals(e.getCity()))) {
                found.add(e);
            }
        }
        ExpertGrid grid = new ExpertGrid();
        grid.setData(page(found, r.num("Page")));
        grid.setTotalCount(found.size());
        grid.setTotalPageCount(pageCount(found.size()));
        return grid;
    }

    /**
     * The expert with the articles they wrote and the questions they answered.
     */
    public JsonElement expertInfo(Request r) {
        Expert e = experts.get(r.num("Id"));
        if (e == null) {
            throw new ApiException(404, "There is no such expert.");
        }
        JsonArray written = new JsonArray();
        for (Article a : articles.values()) {
            if (articleExpert.get(a.getId()) == e.getId()) {
                JsonObject item = new JsonObject();
                item.addProperty("Id", a.getId());
                item.addProperty("Title", a.getTitle());
                item.addProperty("Summary", a.getSummary());
                written.add(item);
            }
        }
        JsonArray answered = new JsonArray();
        for (QuestionRec q : questions.values()) {
            if (q.answered && q.answeredBy == e.getId()) {
                JsonObject item = new JsonObject();
                item.addProperty("Id", q.id);
                item.addProperty("Title", q.text);
                answered.add(item);
            }
        }
        JsonObject o = gson.toJsonTree(e).getAsJsonObject();
        o.add("ExpertArticle", written);
        o.add("ExpertQuestion", answered);
        return o;
    }

    //endregion

    //region Questions and billing

    public QuestionGrid questionList(Member viewer, Request r, boolean mine) {
        long category = mine ? 0 : r.num("CategoryId");
        String key = r.str("key").trim().toLowerCase();
        List<Question> found = new ArrayList<>();
        for (QuestionRec q : questions.values()) {
            if ((!mine || q.memberId == viewer.id)
                    && (category == 0 || q.categoryId == category)
                    && (key.isEmpty() || (q.text + " " + q.answerBody).toLowerCase().contains(key))) {
                found.add(questionView(q));
            }
        }
        Collections.reverse(found);
        QuestionGrid grid = new QuestionGrid();
        grid.setData(page(found, r.num("page")));
        grid.setTotalCount(found.size());
        grid.setTotalPageCount(pageCount(found.size()));
        return grid;
    }

    /**
     * The question with up to 5 other answered questions of its category.
     */
    public Question questionDetails(Request r) {
        QuestionRec q = questions.get(r.num("Id"));
        if (q == null) {
            throw new ApiException(404, "There is no such question.");
        }
        Question view = questionView(q);
        for (QuestionRec other : questions.values()) {
            if (other.answered && other.categoryId == q.categoryId && other.id != q.id
                    && view.getRelatedQuestion().size() < 5) {
                view.getRelatedQuestion().add(questionView(other));
            }
        }
        return view;
    }

    public ResultMessage askQuestion(Member m, Request r) {
        String text = r.str("Body").trim();
        long categoryId = r.num("CategoryId");
        long expertId = r.num("expertId");
        if (text.isEmpty()) {
            throw new ApiException(400, "The question is empty.");
        }
        if (text.length() > 600) {
            throw new ApiException(400, "A question has at most 600 characters.");
        }
        Category category = null;
        for (Category c : categories) {
            if (c.getId() == categoryId && c.getEtype().equals("questionandanswer")) {
                category = c;
            }
        }
        if (category == null) {
            throw new ApiException(400, "Choose the subject of the question.");
        }
        if (expertId > 0 && (!experts.containsKey(expertId) || !Boolean.TRUE.equals(experts.get(expertId).getActiveQuestion()))) {
            throw new ApiException(400, "This expert does not take questions.");
        }
        if (m.questionCredit <= 0) {
            throw new ApiException(402, "You have no question credit; buy a plan first.", "nocredit");
        }
        m.questionCredit--;
        addTransaction(m, "One question asked", "1", TransactionType.Negative);
        QuestionRec q = new QuestionRec(++questionSeq, m.id, categoryId, Math.max(expertId, 0), text);
        questions.put(q.id, q);
        return ok("Your question was registered; an expert will answer it.", q.id);
    }

    public Boolean hasQuestionCredit(Member m) {
        return m.questionCredit > 0;
    }

    public QuestionPriceList questionPrices() {
        return questionPrices;
    }

    public JsonObject callPrices() {
        return callPrices;
    }

    /**
     * No call credit can be bought here: every bill stays unpaid.
     */
    public CallCreditCheck callCreditCheck() {
        CallCreditCheck check = new CallCreditCheck();
        check.setHasCredit(false);
        check.setText("You have no call credit.");
        return check;
    }

    public ResultMessage callRequest(Request r) {
        Expert e = experts.get(r.num("expertId"));
        if (e == null) {
            throw new ApiException(404, "There is no such expert.");
        }
        if (!Boolean.TRUE.equals(e.getActiveCall())) {
            throw new ApiException(400, "This expert does not take calls.");
        }
        throw new ApiException(402, "You have no call credit.", "nocredit");
    }

    public String questionPayment(Member m, Request r) {
        for (QuestionPrice plan : questionPrices.getPricing()) {
            if (plan.getId() == r.num("PricingId")) {
                return bill(m, plan.getCount() + " question(s), expert " + r.num("expertId"), plan.getPrice() + " " + plan.getCurrency());
            }
        }
        throw new ApiException(400, "There is no such plan.");
    }

    public String callPayment(Member m, Request r) {
        BigDecimal price;
        try {
            price = new BigDecimal(r.str("Price").trim());
        } catch (NumberFormatException e) {
            throw new ApiException(400, "The price is not a number.");
        }
        if (price.signum() <= 0) {
            throw new ApiException(400, "The price must be above zero.");
        }
        return bill(m, "Call credit", price.toPlainString() + " " + callPrices.get("Currency").getAsString());
    }

    /**
     * The page of an unpaid bill; there is nothing on it to pay with.
     */
    public Binary billPage(long id) {
        String[] b = bills.get(id);
        if (b == null) {
            throw new ApiException(404, "There is no such bill.");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Bill " + id + "</title></head><body>"
                + "<h1>Bill " + id + "</h1><p>Member " + b[0] + ": " + b[1] + "</p><p>Amount: " + b[2] + "</p>"
                + "<p>Status: unpaid</p></body></html>";
        return new Binary("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    /**
     * The recording of a voice answer.
     */
    public Binary answerRecording(String name) {
        for (QuestionRec q : questions.values()) {
            if (!q.answerFile.isEmpty() && q.answerFile.equals(name)) {
                return new Binary("audio/wav", seedBytes(name), null);
            }
        }
        throw new ApiException(404, "There is no such recording.");
    }

    /**
     * A placeholder picture kept with the seed under uploads/ or media/; one serves every week of
     * the pregnancy ring.
     */
    public Binary picture(String path) {
        String name = path.startsWith("uploads/weekly_pregnancy/") ? "uploads/weekly_pregnancy/week.jpg" : path;
        if (!name.matches("[a-z0-9_/-]+\\.(png|jpg)") || StubStore.class.getResource("/seed/" + name) == null) {
            throw new ApiException(404, "There is no such picture.");
        }
        return new Binary(name.endsWith(".png") ? "image/png" : "image/jpeg", seedBytes(name), null);
    }

    public TransactionGrid transactions(Member m, Request r) {
        List<Transaction> all = new ArrayList<>(m.ledger);
        Collections.reverse(all);
        TransactionGrid grid = new TransactionGrid();
        grid.setData(page(all, r.num("page")));
        grid.setTotalCount(all.size());
        grid.setTotalPageCount(pageCount(all.size()));
        return grid;
    }

    //endregion

    //region Chats and comments

    public ChatGrid chatList(Member viewer, Request r, String kind) {
        List<ChatRec> found = new ArrayList<>();
        for (ChatRec c : chats.values()) {
            if (!kind.equals("my") || c.memberId == viewer.id) {
                found.add(c);
            }
        }
        Collections.reverse(found);
        if (kind.equals("hot")) {
            // Most comments first; the sort is stable, so ties stay newest first
            Collections.sort(found, new Comparator<ChatRec>() {
                @Override
                public int compare(ChatRec a, ChatRec b) {
                    return Integer.compare(b.comments.size(), a.comments.size());
                }
            });
        }
        List<Chat> rows = new ArrayList<>();
        for (ChatRec c : page(found, r.num("page"))) {
            rows.add(chatView(c, viewer));
        }
        ChatGrid grid = new ChatGrid();
        grid.setData(rows);
        grid.setTotalCount(found.size());
        grid.setTotalPageCount(pageCount(found.size()));
        return grid;
    }

    public Chat chatDetails(Member viewer, Request r) {
        ChatRec c = chat(r.num("Id"));
        Chat view = chatView(c, viewer);
        if (viewer != null && !c.comments.isEmpty()) {
            viewer.lastSeen.put(c.id, c.comments.get(c.comments.size() - 1).id);
        }
        return view;
    }

    /**
     * With morethan: the oldest 5 comments after it (and before lessthan when given); without: the
     * newest 5 before lessthan, or the newest 5 of all. Always oldest first.
     */
    public List<Comment> chatComments(Member viewer, Request r) {
        ChatRec c = chat(r.num("chatId"));
        long moreThan = r.num("morethan");
        long lessThan = r.num("lessthan");
        List<CommentRec> window = new ArrayList<>();
        for (CommentRec k : c.comments) {
            if (k.id > moreThan && (lessThan <= 0 || k.id < lessThan)) {
                window.add(k);
            }
        }
        if (moreThan > 0) {
            window = window.subList(0, Math.min(COMMENT_WINDOW, window.size()));
        } else {
            window = window.subList(Math.max(0, window.size() - COMMENT_WINDOW), window.size());
        }
        List<Comment> out = new ArrayList<>();
        for (CommentRec k : window) {
            Comment view = new Comment();
            view.setId(k.id);
            view.setBody(k.body);
            view.setFullName(name(k.memberId));
            view.setAvatarImage(avatarUrl(k.memberId));
            view.setCreateDate(displayDate(k.created));
            out.add(view);
        }
        if (viewer != null && !window.isEmpty()) {
            long newest = window.get(window.size() - 1).id;
            Long seen = viewer.lastSeen.get(c.id);
            viewer.lastSeen.put(c.id, seen == null ? newest : Math.max(seen, newest));
        }
        return out;
    }

    public ResultMessage chatAdd(Member m, Request r) {
        String text = r.str("Body").trim();
        if (text.isEmpty()) {
            throw new ApiException(400, "The text is empty.");
        }
        ChatRec c = new ChatRec(++contentSeq, m.id, text);
        chats.put(c.id, c);
        return ok("Your post was added.", c.id);
    }

    public ResultMessage commentAdd(Member m, Request r) {
        ChatRec c = chat(r.num("ChatId"));
        String text = r.str("Body").trim();
        if (text.isEmpty()) {
            throw new ApiException(400, "The comment is empty.");
        }
        CommentRec k = new CommentRec(++contentSeq, c.id, m.id, text);
        c.comments.add(k);
        comments.put(k.id, k);
        if (c.memberId != m.id) {
            notify(c.memberId, "CommentAddNotify", c.id, "New comment", name(m.id) + ": " + text);
        }
        return ok("Your comment was added.", k.id);
    }

    public ResultMessage reportAbuse(Member m, Request r) {
        long abuseId = r.num("AbuseId");
        long contentId = r.num("contentid");
        boolean known = false;
        for (ReportTitle t : reportTitles) {
            known |= t.getId() == abuseId;
        }
        if (!known) {
            throw new ApiException(400, "Choose a reason.");
        }
        if (!chats.containsKey(contentId) && !comments.containsKey(contentId)) {
            throw new ApiException(404, "There is no such post or comment.");
        }
        abuseReports.add(new long[]{m.id, contentId, abuseId});
        return ok("Your report was received.", "");
    }

    public List<long[]> abuseReports() {
        return new ArrayList<>(abuseReports);
    }

    //endregion

    //region In-process only (tests): no HTTP route leads here

    public String lastCode(String phone) {
        return lastCodes.get(national(phone));
    }

    public String[] lastSupport() {
        return supportMessages.isEmpty() ? null : supportMessages.get(supportMessages.size() - 1);
    }

    public List<String[]> tokenUpdates(long memberId) {
        Member m = members.get(memberId);
        return m == null ? null : new ArrayList<>(m.tokenUpdates);
    }

    public void grantCredit(long memberId, int count) {
        Member m = members.get(memberId);
        if (m == null) {
            throw new IllegalArgumentException("No member " + memberId);
        }
        m.questionCredit += count;
        addTransaction(m, count + " question credit(s) granted", String.valueOf(count), TransactionType.Encouragement);
    }

    /**
     * Answers as the question's own expert, or else the first expert who takes questions, and
     * tells the asker.
     */
    public void answerQuestion(long questionId, String text) {
        QuestionRec q = questions.get(questionId);
        if (q == null) {
            throw new IllegalArgumentException("No question " + questionId);
        }
        long expertId = q.expertId;
        for (Expert e : experts.values()) {
            if (expertId == 0 && Boolean.TRUE.equals(e.getActiveQuestion())) {
                expertId = e.getId();
            }
        }
        q.answered = true;
        q.answerBody = text;
        q.answeredBy = expertId;
        if (q.memberId > 0) {
            notify(q.memberId, "QuestionAnsweredNotify", q.id, "Your question was answered", q.text);
        }
    }

    //endregion

    //region Helpers

    public static ResultMessage ok(String text, Object data) {
        return message(ResultStatus.Success, "Success", text, data);
    }

    public static ResultMessage message(ResultStatus status, String title, String text, Object data) {
        ResultMessage m = new ResultMessage();
        m.setStatus(status);
        m.setStatusTitle(title);
        m.setMessageText(text);
        m.setData(data);
        return m;
    }

    private void sendCode(Member m) {
        String code;
        do {
            code = String.valueOf(10000 + random.nextInt(90000));
        } while (pendingCodes.containsKey(code));
        // One pending code per member: a new one replaces the last
        pendingCodes.values().removeAll(Collections.singleton(m.id));
        pendingCodes.put(code, m.id);
        lastCodes.put(m.national, code);
        // In place of the SMS
        System.out.println("[SMS] to +" + m.countryCode + " " + m.national + ": your code is " + code);
    }

    private void notify(long memberId, String type, long targetId, String title, String description) {
        notifications.add(new Notification(++notificationSeq, memberId, type, targetId, title, description));
    }

    private void addTransaction(Member m, String title, String price, TransactionType type) {
        Transaction t = new Transaction();
        t.setTitle(title);
        t.setPrice(price);
        t.setTransactionDate(displayDate(new Date()));
        t.setDisplayStatus(type);
        m.ledger.add(t);
    }

    private String bill(Member m, String what, String amount) {
        long id = bills.size() + 1;
        bills.put(id, new String[]{String.valueOf(m.id), what, amount});
        return baseUrl + "billing/pay/" + id;
    }

    private ChatRec chat(long id) {
        ChatRec c = chats.get(id);
        if (c == null) {
            throw new ApiException(404, "There is no such post.");
        }
        return c;
    }

    private Chat chatView(ChatRec c, Member viewer) {
        Chat view = new Chat();
        view.setId(c.id);
        view.setTitle(c.text);
        view.setFullName(name(c.memberId));
        view.setAvatarImgae(avatarUrl(c.memberId));
        view.setLocalCreateDate(displayDate(c.created));
        view.setCommentCount(c.comments.size());
        int fresh = 0;
        if (viewer != null && viewer.id == c.memberId) {
            Long seen = viewer.lastSeen.get(c.id);
            for (CommentRec k : c.comments) {
                fresh += k.memberId != viewer.id && k.id > (seen == null ? 0 : seen) ? 1 : 0;
            }
        }
        view.setCommentCountNew(fresh);
        return view;
    }

    private Question questionView(QuestionRec q) {
        Question view = new Question();
        view.setId(q.id);
        view.setTitle(q.text);
        view.setAnswerStatusCode(q.answered ? QuestionStatus.Answered : QuestionStatus.NotAnswered);
        view.setAnswerType(q.answerFile.isEmpty() ? AnswerType.Text : AnswerType.Audio);
        view.setAnswerBody(q.answered ? q.answerBody : "");
        view.setAnswerFile(q.answerFile.isEmpty() ? "" : baseUrl + "uploads/answers/" + q.answerFile);
        view.setAnswerFileDurationInSecond(q.answerSeconds);
        Expert by = q.answered ? experts.get(q.answeredBy) : null;
        view.setAnswerByName(by == null ? "" : by.getName());
        view.setAnswerByImage(by == null ? "" : by.getMainImage());
        view.setJobPosition(by == null ? "" : by.getJobPosition());
        view.setRelatedQuestion(new ArrayList<Question>());
        view.setShareTitle(shareTitle);
        view.setShareUrl(baseUrl + "question/" + q.id);
        return view;
    }

    private String name(long memberId) {
        Member m = members.get(memberId);
        return m == null ? "" : m.info.getGeneralInfo().getFullName();
    }

    private String avatarUrl(long memberId) {
        return baseUrl + "api/ui/image/Avatar?id=" + memberId + "&Size=100&fd=False";
    }

    private static <T> List<T> page(List<T> all, long page) {
        // Page 0 (the chat refresh) is page 1
        long from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static int pageCount(int total) {
        return (total + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private static int countryCode(Request r) {
        long code = r.num("countrycode");
        return code > 0 ? (int) code : 98;
    }

    /**
     * The national number: Persian and Arabic digits read as digits, other characters and leading
     * zeros dropped.
     */
    private static String national(String phone) {
        String d = digits(phone);
        int i = 0;
        while (i < d.length() && d.charAt(i) == '0') {
            i++;
        }
        return d.substring(i);
    }

    private static String digits(String text) {
        StringBuilder out = new StringBuilder();
        for (char ch : text.toCharArray()) {
            if (Character.isDigit(ch)) {
                out.append(Character.getNumericValue(ch));
            }
        }
        return out.toString();
    }

    private static String displayDate(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(date);
    }

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    //endregion

    //region Seed

    private void loadSeed() {
        for (JsonElement e : seed("categories.json").getAsJsonArray()) {
            categories.add(gson.fromJson(e, Category.class));
        }
        for (JsonElement e : seed("experts.json").getAsJsonArray()) {
            Expert expert = gson.fromJson(e, Expert.class);
            // Lists the app iterates must never be null
            if (expert.getAcademicRecords() == null) {
                expert.setAcademicRecords(new ArrayList<String>());
            }
            if (expert.getEducationalRecords() == null) {
                expert.setEducationalRecords(new ArrayList<String>());
            }
            if (expert.getImageGallery() == null) {
                expert.setImageGallery(new ArrayList<String>());
            }
            if (expert.getExpertVideo() == null) {
                expert.setExpertVideo(new ArrayList<>());
            }
            // Media paths in the seed are on this server
            expert.getImageGallery().replaceAll(path -> baseUrl + path);
            for (ExpertVideo video : expert.getExpertVideo()) {
                video.setImage(baseUrl + video.getImage());
                video.setVideoPath(baseUrl + video.getVideoPath());
            }
            expert.setExpertArticle(new ArrayList<>());
            expert.setExpertQuestion(new ArrayList<>());
            experts.put(expert.getId(), expert);
            expertCategory.put(expert.getId(), e.getAsJsonObject().get("CategoryId").getAsLong());
        }
        JsonObject config = seed("config.json").getAsJsonObject();
        terms = config.get("Terms").getAsString();
        shareTitle = config.get("ShareTitle").getAsString();
        appInfo = gson.fromJson(config.get("AppInfo"), MemberAppInfo.class);
        for (JsonElement e : config.getAsJsonArray("Announcements")) {
            announcements.add(gson.fromJson(e, Announcement.class));
        }
        for (JsonElement e : seed("articles.json").getAsJsonArray()) {
            Article a = gson.fromJson(e, Article.class);
            for (Category c : categories) {
                if (c.getId() == a.getCategoryId()) {
                    a.setCategoryName(c.getTitle());
                }
            }
            a.setRelatedArticles(new ArrayList<Article>());
            a.setShareTitle(shareTitle);
            a.setShareUrl(baseUrl + "weblog/" + a.getId());
            articles.put(a.getId(), a);
            articleExpert.put(a.getId(), e.getAsJsonObject().get("ExpertId").getAsLong());
        }
        for (JsonElement e : seed("weeks.json").getAsJsonArray()) {
            PregnancyWeek week = gson.fromJson(e, PregnancyWeek.class);
            weeks.put(Integer.parseInt(week.getWeekNumber()), week);
        }
        for (JsonElement e : seed("questions.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            QuestionRec q = new QuestionRec(++questionSeq, 0, o.get("CategoryId").getAsLong(),
                    o.get("ExpertId").getAsLong(), o.get("Title").getAsString());
            q.answered = true;
            q.answerBody = o.get("AnswerBody").getAsString();
            q.answeredBy = q.expertId;
            // A voice answer: its recording is a seed file too
            if (o.has("AnswerFile")) {
                q.answerFile = o.get("AnswerFile").getAsString();
                q.answerSeconds = o.get("AnswerFileDurationInSecond").getAsInt();
            }
            questions.put(q.id, q);
        }
        JsonObject lists = seed("lists.json").getAsJsonObject();
        for (JsonElement e : lists.getAsJsonArray("Diseases")) {
            diseases.add(e.getAsString());
        }
        for (JsonElement e : lists.getAsJsonArray("ReportTitles")) {
            reportTitles.add(gson.fromJson(e, ReportTitle.class));
        }
        JsonObject prices = seed("prices.json").getAsJsonObject();
        questionPrices = gson.fromJson(prices.get("Question"), QuestionPriceList.class);
        callPrices = prices.getAsJsonObject("Call");
    }

    private JsonElement seed(String name) {
        InputStream in = StubStore.class.getResourceAsStream("/seed/" + name);
        if (in == null) {
            throw new IllegalStateException("Seed file missing from the class path: /seed/" + name);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, JsonElement.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] seedBytes(String name) {
        try (InputStream in = StubStore.class.getResourceAsStream("/seed/" + name)) {
            if (in == null) {
                throw new IllegalStateException("Seed file missing from the class path: /seed/" + name);
            }
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    //endregion

    //region Records

    /**
     * A member: the stored MemberInfo parts, the avatar, device tokens, credit and ledger, and the
     * newest comment seen on each own chat.
     */
    public static class Member {
        final long id;
        final int countryCode;
        final String national;
        final MemberInfo info = new MemberInfo();
        final Set<String> deviceTokens = new LinkedHashSet<>();
        final List<String[]> tokenUpdates = new ArrayList<>();
        final List<Transaction> ledger = new ArrayList<>();
        final Map<Long, Long> lastSeen = new HashMap<>();
        boolean verified;
        int questionCredit;
        byte[] avatar;
        String avatarType;

        Member(long id, int countryCode, String national, String cellphone) {
            this.id = id;
            this.countryCode = countryCode;
            this.national = national;
            info.getGeneralInfo().setId(id);
            info.getGeneralInfo().setCellphone(cellphone);
            info.getHealthInfo().setId(id);
            info.getPeriodInfo().setId(id);
            info.getPregnancyInfo().setId(id);
            info.getAppSetting().setId(id);
            // Notifications start on, as the app has them when no settings are stored
            info.getAppSetting().setQuestionNotification(true);
            info.getAppSetting().setChatNotification(true);
            info.getAppSetting().setOvulationNotification(true);
        }
    }

    static class QuestionRec {
        final long id;
        final long memberId;
        final long categoryId;
        final long expertId;
        final String text;
        boolean answered;
        String answerBody = "";
        long answeredBy;
        String answerFile = "";
        int answerSeconds;

        QuestionRec(long id, long memberId, long categoryId, long expertId, String text) {
            this.id = id;
            this.memberId = memberId;
            this.categoryId = categoryId;
            this.expertId = expertId;
            this.text = text;
        }
    }

    static class ChatRec {
        final long id;
        final long memberId;
        final String text;
        final Date created = new Date();
        final List<CommentRec> comments = new ArrayList<>();

        ChatRec(long id, long memberId, String text) {
            this.id = id;
            this.memberId = memberId;
            this.text = text;
        }
    }

    static class CommentRec {
        final long id;
        final long chatId;
        final long memberId;
        final String body;
        final Date created = new Date();

        CommentRec(long id, long chatId, long memberId, String body) {
            this.id = id;
            this.chatId = chatId;
            this.memberId = memberId;
            this.body = body;
        }
    }

    static class Notification {
        final long id;
        final long memberId;
        final String type;
        final long targetId;
        final String title;
        final String description;
        final Date created = new Date();
        boolean read;

        Notification(long id, long memberId, String type, long targetId, String title, String description) {
            this.id = id;
            this.memberId = memberId;
            this.type = type;
            this.targetId = targetId;
            this.title = title;
            this.description = description;
        }
    }

    /**
     * A raw (non-JSON) answer: an image, the update file or the bill page.
     */
    public static class Binary {
        final String type;
        final byte[] bytes;
        final String fileName;

        Binary(String type, byte[] bytes, String fileName) {
            this.type = type;
            this.bytes = bytes;
            this.fileName = fileName;
        }
    }

    //endregion
}
