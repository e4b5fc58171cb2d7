/*
 * Groups a member's six information parts (general, health, period, pregnancy, app info and app
 * settings) into one Gson-mapped, serializable object. The no-argument constructor fills every
 * part with a new empty instance, and the six-argument one adopts the given objects as they are.
 * The copy constructor rebuilds each part so the copy shares none of them. The getters and setters
 * hand out and replace the stored part references directly.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberInfo implements Serializable {

    @Expose
    @SerializedName("GeneralInfo")
    private MemberGeneralInfo generalInfo;

    @Expose
    @SerializedName("HealthInfo")
    private MemberHealthInfo healthInfo;

    @Expose
    @SerializedName("PeriodInfo")
    private MemberPeriodInfo periodInfo;

    @Expose
    @SerializedName("PregnancyInfo")
    private MemberPregnancyInfo pregnancyInfo;

    @Expose
    @SerializedName("AppInfo")
    private MemberAppInfo appInfo;

    @Expose
    @SerializedName("AppSetting")
    private MemberAppSettings appSetting;

    /**
     * Gives every part a fresh default instance, so a new MemberInfo has no null part until a
     * setter supplies one.
     */
    public MemberInfo() {
        generalInfo = new MemberGeneralInfo();
        healthInfo = new MemberHealthInfo();
        periodInfo = new MemberPeriodInfo();
        pregnancyInfo = new MemberPregnancyInfo();
        appInfo = new MemberAppInfo();
        appSetting = new MemberAppSettings();
    }

    /**
     * Keeps the caller's references without copying and accepts nulls, so changes the caller later
     * makes to these parts show through this object.
     */
    public MemberInfo(MemberGeneralInfo generalInfo, MemberHealthInfo healthInfo, MemberPeriodInfo periodInfo, MemberPregnancyInfo pregnancyInfo, MemberAppInfo appInfo, MemberAppSettings appSetting) {
        this.generalInfo = generalInfo;
        this.healthInfo = healthInfo;
        this.periodInfo = periodInfo;
        this.pregnancyInfo = pregnancyInfo;
        this.appInfo = appInfo;
        this.appSetting = appSetting;
    }

    /**
     * Deep copy: each part is rebuilt through its own copy constructor, so later changes to other
     * do not reach this object. A null app setting stays null; for the other part types, a null
     * part in other throws NullPointerException.
     */
    public MemberInfo(MemberInfo other) {
        this.generalInfo = new MemberGeneralInfo(other.generalInfo);
        this.healthInfo = new MemberHealthInfo(other.healthInfo);
        this.periodInfo = new MemberPeriodInfo(other.periodInfo);
        this.pregnancyInfo = new MemberPregnancyInfo(other.pregnancyInfo);
        this.appInfo = new MemberAppInfo(other.appInfo);
        this.appSetting = other.appSetting == null ? null : new MemberAppSettings(other.appSetting);
    }

    /**
     * Each part prints through its own toString; a null part appears as the word null.
     */
    @Override
    public String toString() {
        return "MemberInfo{" +
                "generalInfo=" + generalInfo +
                ", healthInfo=" + healthInfo +
                ", periodInfo=" + periodInfo +
                ", pregnancyInfo=" + pregnancyInfo +
                ", appInfo=" + appInfo +
                ", appSetting=" + appSetting +
                '}';
    }

    /**
     * Getters return the live part, so editing the returned object edits this MemberInfo; use the
     * copy constructor for an independent snapshot.
     */
    public MemberAppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(MemberAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public MemberAppSettings getAppSetting() {
        return appSetting;
    }

    public void setAppSetting(MemberAppSettings appSetting) {
        this.appSetting = appSetting;
    }

    public MemberGeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(MemberGeneralInfo generalInfo) {
        this.generalInfo = generalInfo;
    }

    public MemberHealthInfo getHealthInfo() {
        return healthInfo;
    }

    public void setHealthInfo(MemberHealthInfo healthInfo) {
        this.healthInfo = healthInfo;
    }

    public MemberPeriodInfo getPeriodInfo() {
        return periodInfo;
    }

    public void setPeriodInfo(MemberPeriodInfo periodInfo) {
        this.periodInfo = periodInfo;
    }

    public MemberPregnancyInfo getPregnancyInfo() {
        return pregnancyInfo;
    }

    public void setPregnancyInfo(MemberPregnancyInfo pregnancyInfo) {
        this.pregnancyInfo = pregnancyInfo;
    }
}
