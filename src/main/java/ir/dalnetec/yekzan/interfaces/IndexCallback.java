/*
 * Listener with a single method that receives an integer index value.
 */
package ir.dalnetec.yekzan.interfaces;

public interface IndexCallback {

    void onIndex(int index);
}
