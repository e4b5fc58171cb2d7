/*
 * Describes the member API's HTTP endpoints for Retrofit, which builds an implementation whose
 * methods each return a Call for one request. A Call runs once, through execute or enqueue, and
 * clone gives a fresh one for a retry. The type parameter is what the response body is converted
 * into. Query values go into the URL, Field values into a form-encoded body, Body is serialised
 * whole, and Part is sent as a multipart piece, while each leading-slash path resolves from the
 * base URL's host root and drops any path the base URL carries.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.Announcement;
import ir.dalnetec.yekzan.model.Article;
import ir.dalnetec.yekzan.model.ArticleGrid;
import ir.dalnetec.yekzan.model.CallCreditCheck;
import ir.dalnetec.yekzan.model.CallPriceList;
import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.Chat;
import ir.dalnetec.yekzan.model.ChatGrid;
import ir.dalnetec.yekzan.model.Comment;
import ir.dalnetec.yekzan.model.Expert;
import ir.dalnetec.yekzan.model.ExpertGrid;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.PregnancyWeek;
import ir.dalnetec.yekzan.model.Question;
import ir.dalnetec.yekzan.model.QuestionGrid;
import ir.dalnetec.yekzan.model.QuestionPriceList;
import ir.dalnetec.yekzan.model.ReportTitle;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.model.TransactionGrid;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ServiceApiInterface {
    /**
     * A null name or phone is left out of the form rather than sent empty, and the int country
     * code is written as its decimal string.
     */
    @FormUrlEncoded
    @POST("/api/user/register")
    Call<ResultMessage> register(@Field("countrycode") int code, @Field("username") String partialPhone, @Field("fullname") String name);

    @FormUrlEncoded
    @POST("/api/user/registerverify")
    Call<ResultMessage> verifyRegister(@Field("code") String code, @Field("memberid") long memberId);

    @FormUrlEncoded
    @POST("/api/user/loginrequest")
    Call<ResultMessage> loginRequest(@Field("countrycode") int code, @Field("username") String partialPhone);

    @FormUrlEncoded
    @POST("/api/user/login")
    Call<ResultMessage> verifyLogin(@Field("code") String code);

    @GET("/api/user/getinfo")
    Call<MemberInfo> getMemberInfo();

    @GET("/api/user/transactionlist")
    Call<TransactionGrid> getTransaction(@Query("page") int page);

    /**
     * The whole MemberInfo is serialised as the request body, and the reply is read back into a
     * new MemberInfo.
     */
    @POST("/api/user/updateinfo")
    Call<MemberInfo> updateMemberInfo(@Body MemberInfo memberInfo);

    /**
     * Call<Integer> here and Call<Boolean> for questionHasCredit need a converter that reads a
     * bare number or boolean from the body.
     */
    @GET("/api/user/androidgetlatestversion")
    Call<Integer> getLatestVersionCode(@Query("versionCode") int versionCode);

    @GET("/api/user/androidgetgoogleplaylatestversion")
    Call<Integer> getPlayLatestVersionCode();

    @GET("/api/user/expertcitylist")
    Call<List<String>> getCityList();

    @GET("/api/user/terms")
    Call<String> getTerms();

    @GET("/api/user/questiondetails")
    Call<Question> getQuestionDetails(@Query("Id") long questionID);

    /**
     * The "key" query carries the search text; a null String is omitted from the query
     * by Retrofit.
     */
    @GET("/api/user/questionlist")
    Call<QuestionGrid> getQuestionList(@Query("page") int page, @Query("CategoryId") long categoryId, @Query("key") String key);

    @FormUrlEncoded
    @POST("/api/user/paymentquestionrequest")
    Call<String> requestQuestionPayment(@Field("PricingId") long pricingId, @Field("expertId") long expertId);

    /**
     * The price becomes a form field through string conversion. Unless a string converter is
     * registered, Retrofit uses toString, which prints a BigDecimal of 1 with scale -3 (value
     * 1000) as 1E+3.
     */
    @FormUrlEncoded
    @POST("/api/user/paymentcallrequest")
    Call<String> requestCallPayment(@Field("Price") BigDecimal price);

    /**
     * Body and CategoryId go in the form body, but expertId is a Query, so it is appended to the
     * URL even though this is a form POST.
     */
    @FormUrlEncoded
    @POST("/api/user/questionadd")
    Call<ResultMessage> askQuestion(@Field("Body") String body, @Field("CategoryId") long categoryId, @Query("expertId") long expertId);

    @GET("/api/user/questionhascredit")
    Call<Boolean> questionHasCredit();

    @GET("/api/user/CallPriceList")
    Call<CallPriceList> getCallPriceList();

    @GET("/api/user/questionpricelist")
    Call<QuestionPriceList> getQuestionPrice();

    @GET("/api/user/expertinfo")
    Call<Expert> getExpert(@Query("Id") long expertID);

    /**
     * Query names are sent exactly as written, capitals included (Page here, page for question
     * lists), and a null City is left off the URL.
     */
    @GET("/api/user/expertlist")
    Call<ExpertGrid> getExpertList(@Query("CategoryId") long categoryId, @Query("Page") int page, @Query("City") String city);

    @GET("/api/user/questionmylist")
    Call<QuestionGrid> getMyQuestionList(@Query("page") int page, @Query("key") String key);

    @GET("/api/user/getcategorylist")
    Call<List<Category>> getCategory(@Query("etype") String type);

    @GET("/api/user/callcredicheck")
    Call<CallCreditCheck> checkCreditCall();

    /**
     * Each map entry becomes one form field, and Retrofit throws IllegalArgumentException for a
     * null map, key or value.
     */
    @FormUrlEncoded
    @POST("/api/user/androidupdateapptoken")
    Call<ResultMessage> updateAppToken(@FieldMap Map<String, String> data);

    @GET("/api/user/callrequest")
    Call<ResultMessage> requestCall(@Query("expertId") long expertId);

    @GET("/api/user/notificationmarkasread")
    Call<ResultMessage> notificationMarkAsRead(@Query("id") long id);

    @GET("/api/user/weekbyweekpregnancyinfo")
    Call<PregnancyWeek> getPregnancyWeek(@Query("weekNumber") int number);

    @GET("/api/user/announcement")
    Call<Announcement> getAnnouncement();

    /**
     * The three chat lists differ only in path, and each takes the page as a lowercase page query.
     */
    @GET("/api/user/chatnewestlist")
    Call<ChatGrid> getRecentChat(@Query("page") int page);

    @GET("/api/user/chathotlist")
    Call<ChatGrid> getHotChatList(@Query("page") int page);

    @GET("/api/user/chatmylist")
    Call<ChatGrid> getMyChatList(@Query("page") int page);

    @GET("/api/user/diseaselist")
    Call<List<String>> getDisease();

    @GET("/api/user/chatdetails")
    Call<Chat> getChatDetails(@Query("Id") long chatId);

    /**
     * Both bounds are always sent, since a long cannot be null and so cannot be left off the
     * query.
     */
    @GET("/api/user/chatcomments")
    Call<List<Comment>> getChatComments(@Query("chatId") long chatId, @Query("morethan") long morethan, @Query("lessthan") long lessthan);

    @FormUrlEncoded
    @POST("/api/user/chatcommentadd")
    Call<ResultMessage> commentAdd(@Field("ChatId") long chatId, @Field("Body") String body);

    @FormUrlEncoded
    @POST("/api/user/chatadd")
    Call<ResultMessage> chatAdd(@Field("Body") String body);

    @GET("/api/user/reportabuselist")
    Call<List<ReportTitle>> reportAbuseList();

    @FormUrlEncoded
    @POST("/api/user/reportabuse")
    Call<ResultMessage> reportAbuse(@Field("contentid") long contentId, @Field("AbuseId") long abuseId);

    @GET("/api/user/weblogdetails")
    Call<Article> getArticleDetails(@Query("Id") long articleId);

    /**
     * A null Key is left off the URL, so an absent search text means no Key parameter at all.
     */
    @GET("/api/user/webloglist")
    Call<ArticleGrid> getArticleList(@Query("CategoryId") long categoryId, @Query("Page") int page, @Query("Key") String key);

    @FormUrlEncoded
    @POST("/api/user/addSupport")
    Call<ResultMessage> addSupport(@Field("body") String body);

    /**
     * The part must carry its own name, filename and content type, because a MultipartBody.Part
     * parameter takes no name in its Part annotation.
     */
    @Multipart
    @POST("/api/user/editavatar")
    Call<ResultMessage> changeAvatar(@Part MultipartBody.Part body);
}
