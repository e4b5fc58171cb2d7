/*
 * Turns Firebase data messages into system notifications that open a matching screen. init stores
 * a Context in the single static instance and registers four notification channels.
 * showNotification is called by FCMMessaging for each message. It reads the "type" data field,
 * applies the member's notification settings and a member-id match, and builds an activity Intent.
 * It wraps that Intent in a PendingIntent and passes it to AppUtils.showNotification with a
 * channel id. init must run first, because showNotification throws while no Context is stored.
 */
package ir.dalnetec.yekzan.firebase;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.chatdetails.ChatDetailActivity_;
import ir.dalnetec.yekzan.activities.login.LoginActivity_;
import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.activities.profile.PeriodActivity_;
import ir.dalnetec.yekzan.activities.profile.PregnancyActivity_;
import ir.dalnetec.yekzan.activities.questiondetails.QuestionDetailsActivity_;
import ir.dalnetec.yekzan.activities.update.UpdateActivity_;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.model.MemberAppSettings;
import ir.dalnetec.yekzan.model.MemberHealthInfo;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

public class PushNotifier {

    private static final String TAG = PushNotifier.class.getSimpleName();

    /**
     * Created eagerly and never replaced. The private constructor keeps this the only instance, so
     * every static method reads the Context stored here.
     */
    @SuppressLint("StaticFieldLeak")
    private static PushNotifier instance = new PushNotifier();

    /**
     * Stays null until init runs. showNotification checks it before any other work.
     */
    private Context mContext;

    private PushNotifier() {
    }

    /**
     * Registers the "question", "update", "chat" and "ovulation_peek" channels. These ids must
     * match the channel ids that showNotification passes to AppUtils.showNotification, or the
     * notifications have no channel to post to.
     */
    private static void createChannels() {
        // Notification channels exist only from Android 8.0 (O). On older versions this method
        // does nothing.
        if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            NotificationManager notificationManager = instance.mContext.getSystemService(NotificationManager.class);
            assert notificationManager != null;

            // Each channel is created only when its id is not registered yet, so a second init
            // call leaves existing channels as they are.
            if (notificationManager.getNotificationChannel("question") == null) {
                String name = instance.mContext.getString(R.string.channel_question);
                String description = instance.mContext.getString(R.string.channel_question_description);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("question", name, importance);
                channel.setDescription(description);
                notificationManager.createNotificationChannel(channel);
            }

            if (notificationManager.getNotificationChannel("update") == null) {
                String name = instance.mContext.getString(R.string.channel_update);
                String description = instance.mContext.getString(R.string.channel_update_description);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("update", name, importance);
                channel.setDescription(description);
                notificationManager.createNotificationChannel(channel);
            }

            if (notificationManager.getNotificationChannel("chat") == null) {
                String name = instance.mContext.getString(R.string.chats);
                String description = instance.mContext.getString(R.string.notif_chat_settings_desc);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("chat", name, importance);
                channel.setDescription(description);
                notificationManager.createNotificationChannel(channel);
            }

            if (notificationManager.getNotificationChannel("ovulation_peek") == null) {
                String name = instance.mContext.getString(R.string.ovulation_peek);
                String description = instance.mContext.getString(R.string.ovulation_peek_notif);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("ovulation_peek", name, importance);
                channel.setDescription(description);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Handles one message. The data map needs at least two entries, one of them "type". The switch
     * then picks the target screen, channel id and text for that type. The method returns early,
     * showing nothing, when the member's settings turn that kind off or the "memberid" field names
     * another member.
     */
    static void showNotification(RemoteMessage remoteMessage) {
        if (instance.mContext == null) {
            throw new RuntimeException("Before sending notification you need to call PushNotifier.init(context)");
        }
        // A message carrying only "type", or an empty data map, is ignored. For example, {"type":
        // "UpdateAvailable"} alone has one entry and fails the size check.
        if (remoteMessage.getData().size() > 1 && remoteMessage.getData().containsKey("type")) {
            String type = remoteMessage.getData().get("type");
            DataRepository dataRepository = new DataRepository();
            // Loaded once for the current member and shared by every case. A null result skips the
            // settings checks below, so the notification is shown.
            MemberAppSettings appSettings = dataRepository.getMemberAppSettings(AppConfig.getInstance().getMemberId());

            PendingIntent pendingIntent;
            String channelName;
            String description;

            // A type that matches none of the four cases falls through, and no notification is
            // built.
            switch (type) {

                case "QuestionAnsweredNotify":
                    if (appSettings != null) {
                        if (!appSettings.isQuestionNotification()) {
                            return;
                        }
                    }
                    // Long.parseLong throws NumberFormatException when the key is absent or not
                    // numeric. The exception leaves showNotification, so nothing is shown.
                    long questionId = Long.parseLong(remoteMessage.getData().get("questionid"));
                    long memberId = Long.parseLong(remoteMessage.getData().get("memberid"));

                    // Only notify the member the message was addressed to
                    if (memberId != AppConfig.getInstance().getMemberId())
                        return;

                    Intent question = QuestionDetailsActivity_.builder(instance.mContext).setId(questionId).get();
                    // CLEAR_TASK only works together with NEW_TASK. Together they replace any
                    // existing task, so the detail screen opens as the only activity.
                    question.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Request code 0 and FLAG_ONE_SHOT are shared by every case, so notifications
                    // reuse one PendingIntent slot; FLAG_UPDATE_CURRENT puts this push's extras in it.
                    // FLAG_IMMUTABLE: Android 12+ refuses a PendingIntent without a mutability flag
                    // from an app targeting it.
                    pendingIntent = PendingIntent.getActivity(instance.mContext, 0, question, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    // If the message has no "trackingcode", the formatted description shows the
                    // text "null" in its place.
                    String trackingCode = remoteMessage.getData().get("trackingcode");
                    channelName = instance.mContext.getString(R.string.channel_question);
                    description = instance.mContext.getString(R.string.your_question_answered, trackingCode);

                    AppUtils.showNotification(instance.mContext, pendingIntent, "question", channelName, description, 0);
                    break;

                case "CommentAddNotify":
                    if (appSettings != null) {
                        if (!appSettings.isChatNotification()) {
                            return;
                        }
                    }
                    long chatId = Long.parseLong(remoteMessage.getData().get("chatid"));
                    // Reuses the memberId variable declared in the first case, since all cases
                    // share the switch block's scope.
                    memberId = Long.parseLong(remoteMessage.getData().get("memberid"));

                    if (memberId != AppConfig.getInstance().getMemberId())
                        return;

                    Intent chat = ChatDetailActivity_.builder(instance.mContext).setId(chatId).get();
                    chat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    pendingIntent = PendingIntent.getActivity(instance.mContext, 0, chat, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    description = instance.mContext.getString(R.string.new_comment_for_chat_desc);
                    channelName = instance.mContext.getString(R.string.new_comment_for_chat);

                    AppUtils.showNotification(instance.mContext, pendingIntent, "chat", channelName, description, 0);
                    break;

                case "UpdateAvailable":
                    // Unlike the other cases, this one checks neither the member's settings nor
                    // the member id, so it applies to any member on the device.
                    int version = Integer.parseInt(remoteMessage.getData().get("version"));
                    // Ignore updates that are not newer than this build (77)
                    if (version <= 77)
                        return;

                    // The version code from the message is passed on to the update screen.
                    Intent update = UpdateActivity_.createBuilder(instance.mContext).withNewVersionCode(version).get();
                    update.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    pendingIntent = PendingIntent.getActivity(instance.mContext, 0, update, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    channelName = instance.mContext.getString(R.string.channel_update);
                    description = instance.mContext.getString(R.string.update_is_ready);

                    AppUtils.showNotification(instance.mContext, pendingIntent, "update", channelName, description, 0);
                    break;

                case "OvulationPeek":
                    if (appSettings != null) {
                        if (!appSettings.isOvulationNotification()) {
                            return;
                        }
                    }

                    // The recipient check runs after the settings check, as in the other
                    // member-specific cases.
                    memberId = Long.parseLong(remoteMessage.getData().get("memberid"));

                    if (memberId != AppConfig.getInstance().getMemberId())
                        return;

                    // Trace of the target screen: logged out opens login; logged in with no health
                    // info opens calendar settings with back type Close; pregnant opens the
                    // pregnancy screen; anything else opens the period screen.
                    Intent activity;
                    if (!AppConfig.getInstance().isLoggedIn())
                        activity = LoginActivity_.createIntentBuilder(instance.mContext).get();
                    else {
                        MemberHealthInfo healthInfo = new DataRepository().getMemberHealthInfo(AppConfig.getInstance().getMemberId());

                        if (healthInfo == null) {
                            activity = CalendarSettingsActivity_.intentBuilder(instance.mContext).setBackType(BackPressType.Close).get();
                        } else {
                            // A null pregnancy flag counts as not pregnant, so the period screen
                            // opens.
                            if (healthInfo.getPregnant() != null && healthInfo.getPregnant()) {
                                activity = PregnancyActivity_.intent(instance.mContext).get();
                            } else {
                                activity = PeriodActivity_.intent(instance.mContext).get();
                            }
                        }
                    }
                    activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    pendingIntent = PendingIntent.getActivity(instance.mContext, 0, activity, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    description = instance.mContext.getString(R.string.ovulation_peek_desc);
                    channelName = instance.mContext.getString(R.string.ovulation_peek);

                    AppUtils.showNotification(instance.mContext, pendingIntent, "ovulation_peek", channelName, description, 0);
                    break;
            }
        }
    }

    /**
     * Must run before any message is handled. A later call replaces the stored Context and runs
     * createChannels again, which only adds channels that are missing.
     */
    public static void init(Context context) {
        instance.mContext = context;

        createChannels();
    }
}
