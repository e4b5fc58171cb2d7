/*
 * A static, process-wide cache of app settings backed by the Hawk key-value store. load() copies
 * every key into fields once, guarded by a lock and the loaded flag; the static initializer calls
 * it, and each getter calls it again as a no-op after that. Every setter updates one field and
 * then save() rewrites all keys from the fields, so each setter persists the whole snapshot. Lists
 * are stored as comma-joined strings. Setting the user token or member id also reloads AppConfig,
 * and flags skip the cache and go straight to Hawk.
 */
package ir.dalnetec.yekzan.prefs;

import com.orhanobut.hawk.Hawk;

import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.List;

@SuppressWarnings("ConstantConditions")
public class AppPreferences {
    /**
     * Serialises load and save; the setters assign their fields outside it.
     */
    private final static Object lock = new Object();

    /**
     * Once true, it is never reset, so the store is read into the fields at most once per process.
     */
    private static boolean loaded = false;
    private static int lastVersion;
    private static int countryCode;
    private static long memberId;

    private static boolean refreshMember;
    private static boolean deviceIsRtl;

    private static String cellphone = "";
    private static String terms = "";
    private static String fcmToken = "";
    private static String fcmOldToken = "";
    private static String userToken = "";
    private static String diseaseList = "";
    private static String cityList = "";
    private static String newProfileImage = "";

    static {
        load();
    }

    public static void load() {
        synchronized (lock) {
            if (loaded) {
                return;
            }

            // Each default applies only when its key is absent from the store.
            lastVersion = Hawk.get("lastVersion", 77);
            userToken = Hawk.get("userToken", "");
            fcmToken = Hawk.get("fcmToken", "");
            fcmOldToken = Hawk.get("fcmOldToken", "");
            deviceIsRtl = Hawk.get("deviceIsRtl", false);
            refreshMember = Hawk.get("refreshMember", false);
            // The default is parsed to a long so the stored and default types match the long
            // field.
            memberId = Hawk.get("memberId", StringUtils.parseLongSafe("0"));
            cellphone = Hawk.get("cellphone", "");
            countryCode = Hawk.get("countryCode", 98);
            diseaseList = Hawk.get("diseaseList", "");
            cityList = Hawk.get("cityList", "");
            newProfileImage = Hawk.get("newProfileImage", "");
            terms = Hawk.get("terms", "");

            loaded = true;
        }
    }

    /**
     * Writes every cached field, not just the changed one, so any value in memory overwrites what
     * is stored under its key.
     */
    public static void save() {
        synchronized (lock) {
            Hawk.put("lastVersion", lastVersion);
            Hawk.put("userToken", userToken);
            Hawk.put("fcmToken", fcmToken);
            Hawk.put("fcmOldToken", fcmOldToken);
            Hawk.put("deviceIsRtl", deviceIsRtl);
            Hawk.put("refreshMember", refreshMember);
            Hawk.put("memberId", memberId);
            Hawk.put("cellphone", cellphone);
            Hawk.put("countryCode", countryCode);
            Hawk.put("diseaseList", diseaseList);
            Hawk.put("cityList", cityList);
            Hawk.put("newProfileImage", newProfileImage);
            Hawk.put("terms", terms);
        }
    }

    public static void setNewProfileImage(String newProfileImage) {
        AppPreferences.newProfileImage = newProfileImage;
        save();
    }

    public static void setTerms(String terms) {
        AppPreferences.terms = terms;
        save();
    }

    public static void setCellphone(String cellphone) {
        AppPreferences.cellphone = cellphone;
        save();
    }

    public static void setCountryCode(int countryCode) {
        AppPreferences.countryCode = countryCode;
        save();
    }

    public static void setFcmToken(String fcmToken) {
        AppPreferences.fcmToken = fcmToken;
        save();
    }

    public static void setFcmOldToken(String fcmOldToken) {
        AppPreferences.fcmOldToken = fcmOldToken;
        save();
    }

    /**
     * The token is persisted before AppConfig reloads.
     */
    public static void setUserToken(String userToken) {
        AppPreferences.userToken = userToken;
        save();
        AppConfig.getInstance().reload();
    }

    /**
     * Writes straight to Hawk under the given key, with no cache and no way to clear it here; a
     * name that matches a cached key such as terms would overwrite that stored value.
     */
    public static void setFlag(String flag) {
        Hawk.put(flag, true);
    }

    public static boolean getFlag(String flag) {
        return Hawk.get(flag, false);
    }

    /**
     * Joined with ","; an item that itself contains a comma comes back from getDiseaseList as two
     * items.
     */
    public static void setDiseaseList(List<String> diseaseList) {
        AppPreferences.diseaseList = StringUtils.joinWith(diseaseList, ",");
        save();
    }

    public static void setCityList(List<String> cityList) {
        AppPreferences.cityList = StringUtils.joinWith(cityList, ",");
        save();
    }

    /**
     * Like setUserToken, it saves first and then reloads AppConfig.
     */
    public static void setMemberId(long memberId) {
        AppPreferences.memberId = memberId;
        save();
        AppConfig.getInstance().reload();
    }

    public static void setDeviceIsRtl(boolean deviceIsRtl) {
        AppPreferences.deviceIsRtl = deviceIsRtl;
        save();
    }

    public static void setRefreshMember(boolean refreshMember) {
        AppPreferences.refreshMember = refreshMember;
        save();
    }

    public static String getUserToken() {
        load();
        return userToken;
    }

    public static String getFcmToken() {
        load();
        return fcmToken;
    }

    public static String getFcmOldToken() {
        load();
        return fcmOldToken;
    }

    public static boolean isRefreshMember() {
        load();
        return refreshMember;
    }

    public static long getMemberId() {
        load();
        return memberId;
    }

    /**
     * Splits the stored string on "," each call, so callers get a list rebuilt from the string
     * rather than the list that was passed in.
     */
    public static List<String> getDiseaseList() {
        load();
        return StringUtils.splitByDelimiter(diseaseList, ",");
    }

    public static List<String> getCityList() {
        load();
        return StringUtils.splitByDelimiter(cityList, ",");
    }

    public static String getNewProfileImage() {
        load();
        return newProfileImage;
    }

    public static String getTerms() {
        load();
        return terms;
    }

    public static String getCellphone() {
        load();
        return cellphone;
    }

    public static int getCountryCode() {
        load();
        return countryCode;
    }
}
