/*
 * Holds a view id and the description text that a tutorial step shows for that view, with no
 * setters.
 */
package ir.dalnetec.yekzan.utility.tutorial;

public class MenuItem {

    private String description;
    private int id;

    public MenuItem(int id, String description) {
        this.id = id;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

}
