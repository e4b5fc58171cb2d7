/*
 * Starts a fresh StubServer on a free port for each test, points yekzan.baseUrl at it and drives
 * it through ServiceApiInterface proxies with synchronous execute() calls. login registers PHONE
 * and verifies it with the code the server kept, and the token it returns feeds api(token).
 * errorBody decodes a refused response's JSON with the client's own converter. Between HTTP calls
 * the tests change server state in-process with grantCredit and answerQuestion. Because each test
 * gets its own server and store, no member, question or chat carries over between tests.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.dalnetec.yekzan.enums.QuestionStatus;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.Comment;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.Question;
import ir.dalnetec.yekzan.model.QuestionGrid;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.network.RetrofitClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * The stand-in server, started in-process on a free port and driven through the app's own
 * ServiceApiInterface and RetrofitClient (Robolectric, as RetrofitClient posts to the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    private static final String PHONE = "09121234567";

    private StubServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 picks a free port; the server's URL is read back with getUrl once it is bound.
        server = new StubServer(0, StubServer.DEFAULT_VERSION);
        server.start();
        System.setProperty("yekzan.baseUrl", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that a later test does not reach this stopped server.
        System.clearProperty("yekzan.baseUrl");
    }

    @Test
    public void registerVerifyThenMemberInfoIsKept() throws IOException {
        String token = login();
        MemberInfo info = api(token).getMemberInfo().execute().body();
        assertEquals("Sara", info.getGeneralInfo().getFullName());
        assertTrue(info.getGeneralInfo().getId() > 0);

        // The fetched object is changed and sent back whole; the second fetch proves updateinfo
        // stored the new values.
        info.getGeneralInfo().setFullName("Sara Ahmadi");
        info.getPeriodInfo().setFirstPeriodDay("1402/5/12");
        info.getPeriodInfo().setPeriodLength(6);
        assertEquals(200, api(token).updateMemberInfo(info).execute().code());

        MemberInfo again = api(token).getMemberInfo().execute().body();
        assertEquals("Sara Ahmadi", again.getGeneralInfo().getFullName());
        assertEquals("1402/5/12", again.getPeriodInfo().getFirstPeriodDay());
        assertEquals(6, (int) again.getPeriodInfo().getPeriodLength());

        // A wrong code is refused with a readable message, not a 401
        Response<ResultMessage> wrong = api("").verifyLogin("00000").execute();
        assertEquals(400, wrong.code());
        assertFalse(errorBody(wrong).getMessageText().isEmpty());
    }

    @Test
    public void questionIsRefusedWithoutCreditThenListed() throws IOException {
        String token = login();
        ServiceApiInterface api = api(token);
        // The member id is needed because grantCredit works on ids rather than tokens.
        long memberId = api.getMemberInfo().execute().body().getGeneralInfo().getId();

        // Asking for a bill leaves it unpaid: still no credit
        assertTrue(api.requestQuestionPayment(2, 0).execute().body().startsWith(server.getUrl() + "billing/pay/"));
        assertFalse(api.questionHasCredit().execute().body());
        // Refused with 402, and the error body's data carries the marker the app checks for.
        Response<ResultMessage> refused = api.askQuestion("Is swimming safe in week 30?", 21, 0).execute();
        assertEquals(402, refused.code());
        assertEquals("nocredit", errorBody(refused).getData());

        // One credit is granted in-process, since no HTTP route pays a bill.
        server.grantCredit(memberId, 1);
        assertTrue(api.questionHasCredit().execute().body());
        Response<ResultMessage> asked = api.askQuestion("Is swimming safe in week 30?", 21, 0).execute();
        assertEquals(200, asked.code());
        // Gson reads the untyped data field as some Number subtype, so the id is taken through
        // longValue.
        long questionId = ((Number) asked.body().getData()).longValue();

        QuestionGrid mine = api.getMyQuestionList(1, "").execute().body();
        assertEquals(1, mine.getTotalCount());
        assertEquals(questionId, mine.getData().get(0).getId());
        assertEquals(QuestionStatus.NotAnswered, mine.getData().get(0).getAnswerStatusCode());
        // The search uses the same 21 given when asking plus a word from the text, and it must
        // find exactly that question.
        QuestionGrid found = api.getQuestionList(1, 21, "swimming").execute().body();
        assertEquals(1, found.getTotalCount());
        assertEquals(questionId, found.getData().get(0).getId());

        // Answered in-process as the expert; the details call must then show the Answered status
        // and the exact text.
        server.answerQuestion(questionId, "Yes, swimming is a good exercise.");
        Question details = api.getQuestionDetails(questionId).execute().body();
        assertEquals(QuestionStatus.Answered, details.getAnswerStatusCode());
        assertEquals("Yes, swimming is a good exercise.", details.getAnswerBody());
    }

    @Test
    public void chatCommentsComeInWindowsOfFive() throws IOException {
        ServiceApiInterface api = api(login());
        assertEquals(200, api.chatAdd("Who else is in week 20?").execute().code());
        // The store is fresh, so the first entry of the member's own list is the chat just added.
        long chatId = api.getMyChatList(1).execute().body().getData().get(0).getId();
        for (int i = 1; i <= 7; i++) {
            assertEquals(200, api.commentAdd(chatId, "comment " + i).execute().code());
        }
        assertEquals(7, api.getChatDetails(chatId).execute().body().getCommentCount());

        // Example with seven comments: (0, 0) gives the newest five, 3 to 7, oldest first. Passing
        // comment 3's id as the third argument gives those before it, 1 and 2. Passing comment 1's
        // id as the second argument gives the five after it, 2 to 6.
        List<Comment> newest = api.getChatComments(chatId, 0, 0).execute().body();
        assertEquals(Arrays.asList("comment 3", "comment 4", "comment 5", "comment 6", "comment 7"), bodies(newest));
        List<Comment> older = api.getChatComments(chatId, 0, newest.get(0).getId()).execute().body();
        assertEquals(Arrays.asList("comment 1", "comment 2"), bodies(older));
        List<Comment> after = api.getChatComments(chatId, older.get(0).getId(), 0).execute().body();
        assertEquals(Arrays.asList("comment 2", "comment 3", "comment 4", "comment 5", "comment 6"), bodies(after));
    }

    @Test
    public void missingOrUnknownTokenGets401() throws IOException {
        // Both an absent token and an unknown one are refused, one on a read route and one on a
        // write route.
        assertEquals(401, api("").getMemberInfo().execute().code());
        assertEquals(401, api("not-a-token").chatAdd("hello").execute().code());
    }

    /**
     * Registers PHONE and verifies it with the code the server printed in place of the SMS;
     * returns the token.
     */
    private String login() throws IOException {
        assertEquals(200, api("").register(98, PHONE, "Sara").execute().code());
        // The server keeps the login code in place of sending an SMS; the check expects it to be
        // five characters long.
        String code = server.lastCode(PHONE);
        assertEquals(5, code.length());
        Response<ResultMessage> verified = api("").verifyRegister(code, 0).execute();
        assertEquals(200, verified.code());
        // The verify response's data is the token, taken as text.
        return verified.body().getData().toString();
    }

    private static ServiceApiInterface api(String token) {
        // A client is built for each call so that each proxy carries the token it was given; tests
        // pass "" for routes that need none.
        return RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);
    }

    /**
     * The error body read as the app reads it.
     */
    private static ResultMessage errorBody(Response<?> response) throws IOException {
        // Non-2xx bodies arrive only through errorBody(), so they are converted here with the same
        // converter the client uses for ResultMessage.
        Converter<ResponseBody, ResultMessage> converter =
                RetrofitClient.getClient().responseBodyConverter(ResultMessage.class, new Annotation[0]);
        return converter.convert(response.errorBody());
    }

    /**
     * Reduces the comments to their bodies so that both the order and the contents can be compared
     * with one list.
     */
    private static List<String> bodies(List<Comment> comments) {
        List<String> out = new ArrayList<>();
        for (Comment c : comments) {
            out.add(c.getBody());
        }
        return out;
    }
}
