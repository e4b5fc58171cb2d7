/*
 * Checks two storage round trips under Robolectric. Member info written through DataRepository,
 * plus the id and token set in AppPreferences, must come back from AppConfig after reload().
 * Preference values written through AppPreferences must be stored in Hawk and read back into its
 * static fields by load().
 */
package ir.dalnetec.yekzan;

import static org.junit.Assert.assertEquals;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import ir.dalnetec.yekzan.model.MemberGeneralInfo;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.MemberPeriodInfo;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.utility.config.AppConfig;

/** Member data and preferences kept across a reload. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void memberInfoSavedByRepositoryComesBackFromAppConfig() {
        MemberInfo info = new MemberInfo();
        // The same id 41 goes on both parts, on the member id preference, and into the later
        // lookup through getMemberGeneralInfo(41).
        info.getGeneralInfo().setId(41);
        info.getGeneralInfo().setFullName("Sara");
        info.getPeriodInfo().setId(41);
        info.getPeriodInfo().setPeriodLength(6);
        new DataRepository().saveMemberInfo(info);
        AppPreferences.setMemberId(41);
        AppPreferences.setUserToken("t41");

        AppConfig.getInstance().reload();

        assertEquals("t41", AppConfig.getInstance().getToken());
        MemberGeneralInfo general = AppConfig.getInstance().getGeneralInfo();
        assertEquals("Sara", general.getFullName());
        MemberPeriodInfo period = AppConfig.getInstance().getPeriodInfo();
        // The int cast makes assertEquals compare numbers rather than objects.
        assertEquals(6, (int) period.getPeriodLength());
        // a copy: changing it leaves the store as it was
        general.setFullName("changed");
        assertEquals("Sara", new DataRepository().getMemberGeneralInfo(41).getFullName());
    }

    @Test
    public void preferencesSurviveAReloadThroughHawk() throws Exception {
        AppPreferences.setCellphone("9120000000");
        AppPreferences.setCountryCode(98);
        // The value is checked in Hawk first, so the read after load() can only come from there.
        assertEquals("9120000000", Hawk.get("cellphone"));
        // as a new process would: the static fields are read again from Hawk
        Field cellphone = AppPreferences.class.getDeclaredField("cellphone");
        cellphone.setAccessible(true);
        // cellphone is blanked so the assertion after load() passes only if the value is read back
        // rather than left in memory.
        cellphone.set(null, "");
        Field loaded = AppPreferences.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        AppPreferences.load();
        assertEquals("9120000000", AppPreferences.getCellphone());
        assertEquals(98, AppPreferences.getCountryCode());
    }
}
