/*
 * Holds an id and a title that Gson can fill from JSON and that Realm can store, since the class
 * extends RealmObject. Every read and write goes through the realmGet$ and realmSet$ accessors
 * instead of the fields, so a subclass that overrides them changes where values are kept; toString
 * uses the same accessors. Both constructors first inject the Realm object context when the
 * instance is a RealmObjectProxy, before any value is set.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.ir_dalnetec_yekzan_model_ReportTitleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class ReportTitle extends RealmObject implements ir_dalnetec_yekzan_model_ReportTitleRealmProxyInterface {

    /////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////

    @Expose
    @SerializedName("Id")
    private long id;

    @Expose
    @SerializedName("Title")
    private String title;

    /////////////////////////////////////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////////////////////////////////////

    public ReportTitle() {
        // Realm proxy initialisation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Runs the same context injection as the no-argument constructor before the setters. When the
     * instance is a proxy, the two values are therefore written through an already initialised
     * context.
     */
    public ReportTitle(long id, String title) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$title(title);
    }

    /////////////////////////////////////////////////////////////////////////
    // Getter
    /////////////////////////////////////////////////////////////////////////

    public long getId() {
        // Reads through realmGet$id rather than the field, so an override of that accessor in a
        // subclass is what callers see.
        return realmGet$id();
    }

    public String getTitle() {
        return realmGet$title();
    }

    /////////////////////////////////////////////////////////////////////////
    // Setter
    /////////////////////////////////////////////////////////////////////////

    public void setId(long id) {
        realmSet$id(id);
    }

    /**
     * Writes through realmSet$title, so a subclass override of that accessor receives every
     * update.
     */
    public void setTitle(String title) {
        realmSet$title(title);
    }

    /////////////////////////////////////////////////////////////////////////
    // Override Method
    /////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        // Uses the accessors rather than the fields, so a proxy instance prints the values its
        // overrides return.
        return "ReportTitle{" +
                "id=" + realmGet$id() +
                ", title='" + realmGet$title() + '\'' +
                '}';
    }

    /**
     * These four accessors fulfil the proxy interface. On a plain instance they read and write the
     * backing fields directly with no checks.
     */
    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }
}
