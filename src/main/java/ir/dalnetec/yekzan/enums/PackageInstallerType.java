/*
 * Three ways the app can be installed: PlayStore, Bazaar or DirectDownload.
 */
package ir.dalnetec.yekzan.enums;

public enum PackageInstallerType {
    PlayStore,
    Bazaar,
    DirectDownload;
}
