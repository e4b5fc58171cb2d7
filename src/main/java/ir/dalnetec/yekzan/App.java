package ir.dalnetec.yekzan;

import android.app.Application;

import com.downloader.PRDownloader;
import com.orhanobut.hawk.Hawk;

import io.realm.Realm;

import net.time4j.android.ApplicationStarter;

import ir.dalnetec.yekzan.firebase.PushNotifier;

import pl.tajchert.nammu.Nammu;

/**
 * The application: sets up what the rest of the app reads before any screen starts.
 */
public class App extends Application {

    /**
     * Android runs this once per process, before any activity, service or receiver is created. So
     * every library set up below is ready when the first screen uses it.
     */
    @Override
    public void onCreate() {
        // super.onCreate goes first. Each init after it needs only the application context, and
        // each one must finish before a component that reads it starts.
        super.onCreate();
        // prefs.AppPreferences reads Hawk in its static block
        Hawk.init(this).build();
        // repository.DataRepository keeps its data in Realm
        Realm.init(this);
        // UpdateActivityBase asks for the storage permission through Nammu
        Nammu.init(this);
        // UpdateActivityBase downloads the new apk with PRDownloader
        PRDownloader.initialize(this);
        // time4j (PersianCalendar, PersianDateUtils) reads its calendar data from the app's assets
        ApplicationStarter.initialize(this, false);
        // FCMMessaging shows pushes through PushNotifier, which needs the context first
        PushNotifier.init(this);
    }
}
