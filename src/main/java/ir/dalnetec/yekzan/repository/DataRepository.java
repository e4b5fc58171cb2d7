package ir.dalnetec.yekzan.repository;

import ir.dalnetec.yekzan.model.Announcement;
import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.MemberAppInfo;
import ir.dalnetec.yekzan.model.MemberAppSettings;
import ir.dalnetec.yekzan.model.MemberGeneralInfo;
import ir.dalnetec.yekzan.model.MemberHealthInfo;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.MemberPeriodInfo;
import ir.dalnetec.yekzan.model.MemberPregnancyInfo;
import ir.dalnetec.yekzan.model.PregnancyWeek;
import ir.dalnetec.yekzan.model.ReportTitle;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Local Realm cache of the member's data and of server content that changes rarely. Every getter
 * returns detached copies (or null when nothing is stored), so callers may keep and change them.
 * Each call opens and closes its own Realm instance.
 */
public class DataRepository {

    //region member info

    public MemberGeneralInfo getMemberGeneralInfo(long memberId) {
        // Every part is looked up by the member id. The result is null when that part was never
        // saved under it.
        return findMemberPart(MemberGeneralInfo.class, memberId);
    }

    public MemberHealthInfo getMemberHealthInfo(long memberId) {
        return findMemberPart(MemberHealthInfo.class, memberId);
    }

    public MemberPeriodInfo getMemberPeriodInfo(long memberId) {
        return findMemberPart(MemberPeriodInfo.class, memberId);
    }

    public MemberPregnancyInfo getMemberPregnancyInfo(long memberId) {
        return findMemberPart(MemberPregnancyInfo.class, memberId);
    }

    public MemberAppInfo getMemberAppInfo(long memberId) {
        return findMemberPart(MemberAppInfo.class, memberId);
    }

    public MemberAppSettings getMemberAppSettings(long memberId) {
        return findMemberPart(MemberAppSettings.class, memberId);
    }

    /**
     * Stores the six parts separately, each replacing the stored part of the same type and id.
     * Every part is stored under the member id, GeneralInfo's id, whatever id the server gave it,
     * because the getters look the parts up by that id. A null part leaves the stored one as it
     * is. The parts are copied first, so memberInfo itself is not changed.
     */
    public void saveMemberInfo(MemberInfo memberInfo) {
        // parts and ids are parallel: ids.get(i) is the id under which parts.get(i) is written.
        // Each id is read after setId, so the two always match.
        final List<RealmObject> parts = new ArrayList<>();
        final List<Long> ids = new ArrayList<>();

        MemberGeneralInfo generalInfo = memberInfo.getGeneralInfo();
        if (generalInfo != null) {
            generalInfo = new MemberGeneralInfo(generalInfo);
            parts.add(generalInfo);
            ids.add(generalInfo.getId());
        }
        if (memberInfo.getHealthInfo() != null) {
            MemberHealthInfo healthInfo = new MemberHealthInfo(memberInfo.getHealthInfo());
            // Without a GeneralInfo, a part keeps the id the server gave it.
            if (generalInfo != null) {
                healthInfo.setId(generalInfo.getId());
            }
            parts.add(healthInfo);
            ids.add(healthInfo.getId());
        }
        if (memberInfo.getPeriodInfo() != null) {
            MemberPeriodInfo periodInfo = new MemberPeriodInfo(memberInfo.getPeriodInfo());
            if (generalInfo != null) {
                periodInfo.setId(generalInfo.getId());
            }
            parts.add(periodInfo);
            ids.add(periodInfo.getId());
        }
        if (memberInfo.getPregnancyInfo() != null) {
            MemberPregnancyInfo pregnancyInfo = new MemberPregnancyInfo(memberInfo.getPregnancyInfo());
            if (generalInfo != null) {
                pregnancyInfo.setId(generalInfo.getId());
            }
            parts.add(pregnancyInfo);
            ids.add(pregnancyInfo.getId());
        }
        if (memberInfo.getAppInfo() != null) {
            MemberAppInfo appInfo = new MemberAppInfo(memberInfo.getAppInfo());
            if (generalInfo != null) {
                appInfo.setId(generalInfo.getId());
            }
            parts.add(appInfo);
            ids.add(appInfo.getId());
        }
        if (memberInfo.getAppSetting() != null) {
            MemberAppSettings appSettings = new MemberAppSettings(memberInfo.getAppSetting());
            if (generalInfo != null) {
                appSettings.setId(generalInfo.getId());
            }
            parts.add(appSettings);
            ids.add(appSettings.getId());
        }

        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < parts.size(); i++) {
                    // Only the stored row of this type and this id is deleted before the copy, so
                    // other members' parts stay. All six run in one transaction, so either every
                    // part is written or none is.
                    realm.where(parts.get(i).getClass()).equalTo("id", ids.get(i)).findAll().deleteAllFromRealm();
                    realm.copyToRealm(parts.get(i));
                }
            }
        });
    }

    //endregion

    //region announcement

    /**
     * The announcement saved last, or null.
     */
    public Announcement getLatestAnnouncement() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // saveAnnouncement leaves at most one row, so the first one found is the one saved
            // last.
            Announcement announcement = realm.where(Announcement.class).findFirst();
            return announcement == null ? null : realm.copyFromRealm(announcement);
        } finally {
            realm.close();
        }
    }

    /**
     * Replaces the stored announcement.
     */
    public void saveAnnouncement(final Announcement announcement) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(Announcement.class);
                realm.copyToRealm(announcement);
            }
        });
    }

    //endregion

    //region report titles

    /**
     * The stored titles in their saved order; empty when none are stored.
     */
    public List<ReportTitle> getReportTitles() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.copyFromRealm(realm.where(ReportTitle.class).findAll());
        } finally {
            realm.close();
        }
    }

    /**
     * Replaces all stored titles with these.
     */
    public void saveReportTitles(final List<ReportTitle> reportTitles) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(ReportTitle.class);
                realm.copyToRealm(reportTitles);
            }
        });
    }

    //endregion

    //region categories

    /**
     * The stored categories of one type in their saved order, as a list the caller may change.
     * Empty when none are stored or when any of them is more than maxAgeDays days old, so the
     * caller fetches them again.
     */
    public List<Category> getCategoriesIfFresh(String etype, int maxAgeDays) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // The copy is made before the check; a single stale category makes the whole type
            // count as missing.
            List<Category> categories = realm.copyFromRealm(realm.where(Category.class).equalTo("etype", etype).findAll());
            for (Category category : categories) {
                if (isStale(category.getLastModified(), maxAgeDays)) {
                    // A new ArrayList rather than an immutable empty list, so the caller may still
                    // change the result.
                    return new ArrayList<>();
                }
            }
            return categories;
        } finally {
            realm.close();
        }
    }

    /**
     * Replaces the stored categories of each type present in the list with the list's ones, in
     * the list's order.
     */
    public void saveCategories(final List<Category> categories) {
        // The LinkedHashSet deletes each type once, however many categories share it. Types absent
        // from the list keep their stored rows. An empty list changes nothing.
        final Set<String> etypes = new LinkedHashSet<>();
        for (Category category : categories) {
            etypes.add(category.getEtype());
        }

        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (String etype : etypes) {
                    // All types in the list are deleted before any category is copied, so nothing
                    // copied here is deleted again.
                    realm.where(Category.class).equalTo("etype", etype).findAll().deleteAllFromRealm();
                }
                realm.copyToRealm(categories);
            }
        });
    }

    //endregion

    //region pregnancy weeks

    /**
     * The stored week, or null when it is not stored or is more than maxAgeDays days old.
     */
    public PregnancyWeek getPregnancyWeekIfFresh(int week, long maxAgeDays) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // weekNumber is stored as a string, so week 12 is matched as "12".
            PregnancyWeek pregnancyWeek = realm.where(PregnancyWeek.class).equalTo("weekNumber", String.valueOf(week)).findFirst();
            // The age is checked on the stored object, and only a fresh one is copied out.
            if (pregnancyWeek == null || isStale(pregnancyWeek.getLastModified(), maxAgeDays)) {
                return null;
            }
            return realm.copyFromRealm(pregnancyWeek);
        } finally {
            realm.close();
        }
    }

    /**
     * Replaces the stored copy of the same week number.
     */
    public void savePregnancyWeek(final PregnancyWeek pregnancyWeek) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The week number to replace is read from the new object itself.
                realm.where(PregnancyWeek.class).equalTo("weekNumber", pregnancyWeek.getWeekNumber()).findAll().deleteAllFromRealm();
                realm.copyToRealm(pregnancyWeek);
            }
        });
    }

    //endregion

    /**
     * Runs the transaction on its own Realm instance, closed afterwards.
     */
    private static void write(Realm.Transaction transaction) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // executeTransaction cancels the transaction if it throws. The exception still reaches
            // the caller after the Realm is closed.
            realm.executeTransaction(transaction);
        } finally {
            realm.close();
        }
    }

    private <T extends RealmObject> T findMemberPart(Class<T> clazz, long memberId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            T part = realm.where(clazz).equalTo("id", memberId).findFirst();
            return part == null ? null : realm.copyFromRealm(part);
        } finally {
            realm.close();
        }
    }

    /**
     * A missing timestamp counts as stale.
     */
    private static boolean isStale(Date lastModified, long maxAgeDays) {
        // The comparison is strictly greater, so an age of exactly maxAgeDays days is still fresh.
        return lastModified == null || StringUtils.daysBetween(lastModified, new Date()) > maxAgeDays;
    }
}
