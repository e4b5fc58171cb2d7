/*
 * Screen that waits for a call with an expert. setupViews sets the back behavior, shows the
 * expert's picture, name and job position from the fields, and calls requestCall. requestCall
 * sends the stored token and expertId. onAccepted does nothing here. A rejection while the
 * activity is not stopped opens a yes/no dialog: yes calls requestCall again, so it repeats until
 * the request is accepted or the user declines, and no leaves the screen.
 */
package ir.dalnetec.yekzan.activities.expertdetails;

import androidx.appcompat.widget.AppCompatTextView;

import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.interfaces.Navigator;
import ir.dalnetec.yekzan.interfaces.VisibilityCallback;
import ir.dalnetec.yekzan.network.ServiceApiCalls;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

/**
 * Shows the expert passed in and asks for a call with the expert whose id is expertId as soon as
 * the views are set up.
 */
public class WaitForExpertBaseActivity extends BaseActivity {
    /**
     * expertId and the display fields are read by setupViews and requestCall, so they must hold
     * their values before setupViews runs.
     */
    long expertId;
    String mainImageUrl;
    String expertName;
    String jobPosition;

    CircleImageView mainImageView;
    AppCompatTextView nameText;
    AppCompatTextView jobPositionText;

    private void requestCall() {
        ServiceApiCalls.requestCall(AppConfig.getInstance().getToken(), expertId, new Navigator() {
            @Override
            public void onAccepted() {

            }

            @Override
            public void onRejected() {
                // No dialog is shown once the activity has stopped.
                if (stopped) {
                    return;
                }

                // Lets the user retry the call request or leave the screen.
                VisibilityCallback callback = new VisibilityCallback() {
                    @Override
                    public void onYes() {
                        requestCall();
                    }

                    @Override
                    public void onNo() {
                        goBack();
                    }
                };

                AppUtils.showYesNoDialog(
                        activity,
                        getString(R.string.error),
                        getString(R.string.reauest_call_failed),
                        getString(R.string.yes),
                        getString(R.string.no),
                        callback
                );
            }
        });
    }

    void goBack() {
        super.onBackPressed();
    }

    void setupViews() {
        // Back navigation type is set before the views are filled and the call request is sent.
        backPressType = BackPressType.Back;

        AppUtils.loadImage(mContext, mainImageView, mainImageUrl);

        nameText.setText(expertName);
        jobPositionText.setText(jobPosition);

        requestCall();
    }
}
