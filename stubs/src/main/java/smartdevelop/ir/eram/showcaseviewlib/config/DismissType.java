// Stand-in for the guide view (smartdevelop.ir.eram.showcaseviewlib, ShowCaseView) written for this project: only the members the app calls.
package smartdevelop.ir.eram.showcaseviewlib.config;

/**
 * Which touch closes a guide: one outside its message box, any touch, or one on the target view.
 */
public enum DismissType {
    outside,
    anywhere,
    targetView
}
