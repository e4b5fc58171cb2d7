package ir.dalnetec.yekzan.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import io.realm.bc;
import io.realm.internal.n;
import io.realm.v;

/**
 * Realm-stored object; every read and write goes through the realmGet$/realmSet$ methods so a
 * proxy subclass can replace them.
 */
public class ReportTitle extends v implements bc {

    /////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////

    @a_2
    @c_2("Id")
    private long id;

    @a_2
    @c_2("Title")
    private String title;

    /////////////////////////////////////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////////////////////////////////////

    public ReportTitle() {
        // Realm proxy initialisation
        if (this instanceof n) {
            ((n) this).aaj();
        }
    }

    /**
     * The proxy setup must run before the values are set, so the setters act on a ready object.
     */
    public ReportTitle(long id, String title) {
        if (this instanceof n) {
            ((n) this).aaj();
        }
        // Set through the accessors, not the fields, so a proxy records the values instead of the
        // plain fields.
        realmSet$id(id);
        realmSet$title(title);
    }

    /////////////////////////////////////////////////////////////////////////
    // Getter
    /////////////////////////////////////////////////////////////////////////

    public long getId() {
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

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /////////////////////////////////////////////////////////////////////////
    // Override Method
    /////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        // Reads through the accessors so that a proxy instance prints its own values.
        return "ReportTitle{" +
                "id=" + realmGet$id() +
                ", title='" + realmGet$title() + '\'' +
                '}';
    }

    /**
     * Returns the plain field; a proxy subclass overrides this to read stored data.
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
