/*
 * Declares a single dismiss callback for its implementer.
 */
package ir.dalnetec.yekzan.interfaces;

public interface Dismissible {
    void dismiss();
}
