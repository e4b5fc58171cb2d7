/*
 * Keeps one process-wide copy of the signed-in member's token, id and stored profile data, read
 * from AppPreferences and DataRepository. reload rereads everything and is called on creation, on
 * logout and by the start screen router. Between reloads the getters return the cached objects, so
 * stored changes are seen only after a reload. isLoggedIn depends only on the token being
 * non-empty.
 */
package ir.dalnetec.yekzan.utility.config;

import android.text.TextUtils;

import ir.dalnetec.yekzan.model.MemberAppInfo;
import ir.dalnetec.yekzan.model.MemberAppSettings;
import ir.dalnetec.yekzan.model.MemberGeneralInfo;
import ir.dalnetec.yekzan.model.MemberHealthInfo;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.MemberPeriodInfo;
import ir.dalnetec.yekzan.model.MemberPregnancyInfo;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.repository.DataRepository;

public class AppConfig {
    private static final String TAG = AppConfig.class.getSimpleName();

    private static AppConfig instance;

    /**
     * The lock is taken only while no instance exists, and the constructor's reload loads the
     * current preferences on first use.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    private String token;
    private long memberId;
    private MemberGeneralInfo generalInfo;
    private MemberHealthInfo healthInfo;
    private MemberPeriodInfo periodInfo;
    private MemberPregnancyInfo pregnancyInfo;
    private MemberAppInfo appInfo;
    private MemberAppSettings appSettings;
    private MemberInfo memberInfo;

    private AppConfig() {
        this.reload();
    }

    public String getToken() {
        return token;
    }

    public long getMemberId() {
        return memberId;
    }

    public void reload() {
        this.token = AppPreferences.getUserToken();
        this.memberId = AppPreferences.getMemberId();
        // The token and id are always reread; member data is loaded only for a positive id, and
        // cleared otherwise, so no earlier member's data is left after logout.
        if (memberId > 0) {
            // A new repository is made for each reload, and each result is stored as returned, so
            // any getter may yield null.
            DataRepository dataRepository = new DataRepository();
            generalInfo = dataRepository.getMemberGeneralInfo(memberId);
            healthInfo = dataRepository.getMemberHealthInfo(memberId);
            periodInfo = dataRepository.getMemberPeriodInfo(memberId);
            pregnancyInfo = dataRepository.getMemberPregnancyInfo(memberId);
            appInfo = dataRepository.getMemberAppInfo(memberId);
            appSettings = dataRepository.getMemberAppSettings(memberId);
            // Bundles the six parts read above into the single object that getMemberInfo returns.
            memberInfo = new MemberInfo(generalInfo, healthInfo, periodInfo, pregnancyInfo, appInfo, appSettings);
        } else {
            generalInfo = null;
            healthInfo = null;
            periodInfo = null;
            pregnancyInfo = null;
            appInfo = null;
            appSettings = null;
            memberInfo = null;
        }
    }

    public MemberGeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public MemberHealthInfo getHealthInfo() {
        return healthInfo;
    }

    public MemberPeriodInfo getPeriodInfo() {
        return periodInfo;
    }

    public MemberPregnancyInfo getPregnancyInfo() {
        return pregnancyInfo;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public MemberAppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Example: after logout the token is the empty string, so this returns false whatever other
     * data was cached.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * The token and id are reset before reload, so reload takes its else branch and clears every
     * member field.
     */
    public void logout() {
        AppPreferences.setUserToken("");
        AppPreferences.setMemberId(0L);
        reload();
    }
}
