/*
 * Turns a VIEW intent's URI query into a start of the matching screen. The query parameters
 * requesttype, expertid, expertimage and expertname choose the target and fill its extras. A
 * missing URI, an empty request type or a type that cannot be handled opens the start screen
 * instead.
 */
package ir.dalnetec.yekzan.activities.launch;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ir.dalnetec.yekzan.activities.expertdetails.ExpertDetailsActivity_;
import ir.dalnetec.yekzan.activities.expertlist.ExpertCategoryActivity_;
import ir.dalnetec.yekzan.activities.questionadd.AskQuestionActivity_;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.LaunchType;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

public class LaunchBaseActivity
        extends BaseActivity
{
    private static final String TAG = LaunchBaseActivity.class.getSimpleName();

    /**
     * Opens the screen named by the "requesttype" query parameter of a VIEW intent.
     */
    void routeFromIntent()
    {
        // Set before any return, so even a launch that is not a VIEW intent leaves this activity
        // marked as the start point for back presses.
        backPressType = BackPressType.StartPoint;

        final Intent intent = getIntent();
        if (!Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            // A launch that is not a VIEW intent opens nothing here.
            return;
        }

        final Uri uri = intent.getData();
        if (uri == null)
        {
            openStartScreen();
            return;
        }

        final String expertId = uri.getQueryParameter("expertid");
        final String expertImage = uri.getQueryParameter("expertimage");
        final String expertName = uri.getQueryParameter("expertname");
        final String requestType = uri.getQueryParameter("requesttype");

        if (TextUtils.isEmpty(requestType))
        {
            openStartScreen();
            return;
        }

        final long expertIdLong = StringUtils.parseLongSafe(expertId);

        try
        {
            // The name is upper-cased before lookup, so requesttype=question selects QUESTION. A
            // name with no matching constant makes valueOf throw, and the catch opens the start
            // screen.
            switch (LaunchType.valueOf(requestType.toUpperCase()))
            {
                case QUESTION:
                    AskQuestionActivity_.intent(mContext).expertId(expertIdLong).expertPicture(expertImage).expertName(expertName).start();
                    break;

                case CALL:
                    // A positive parsed expert id opens that expert's details. Any other value
                    // opens the expert category list.
                    if (expertIdLong > 0)
                    {
                        ExpertDetailsActivity_.builder(mContext).setId(expertIdLong).start();
                    }
                    else
                    {
                        ExpertCategoryActivity_.newBuilder(mContext).start();
                    }
                    break;

                default:
                    openStartScreen();
                    break;
            }
        }
        catch (final Exception ignore)
        {
            openStartScreen();
        }
    }
}
