package ir.dalnetec.yekzan;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

import io.realm.Realm;

/**
 * The application: sets up what the rest of the app reads before any screen starts.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // prefs.AppPreferences reads Hawk in its static block
        Hawk.init(this).build();
        // repository.DataRepository keeps its data in Realm
        Realm.init(this);
    }
}
