// Stand-in for Nammu (pl.tajchert.nammu) written for this project: only the members the app calls.
package pl.tajchert.nammu;

/**
 * Told once, on the main thread, how a permission request ended.
 */
public interface PermissionCallback {

    void permissionGranted();

    void permissionRefused();
}
