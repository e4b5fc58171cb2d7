// Stand-in for the guide view (smartdevelop.ir.eram.showcaseviewlib, ShowCaseView) written for this project: only the members the app calls.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

/**
 * Told when a guide closes; the view passed is the guide's target view.
 */
public interface GuideListener {

    void onDismiss(View view);
}
