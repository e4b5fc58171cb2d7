package ir.dalnetec.yekzan.activities.questiondetails;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dalnetec.yekzan.components.AudioPlayer;
import ir.dalnetec.yekzan.enums.AnswerType;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

/**
 * Renders the question and answer from the fields filled by AnswerFragmentBinding. The views must
 * be bound before bindAnswer runs.
 */
public class AnswerFragment extends androidx.fragment.app.Fragment
{

    private static final String TAG = AnswerFragment.class.getSimpleName();

    //region Properties
    //region Views
    AppCompatTextView questionView;

    CircleImageView avatarView;

    AppCompatTextView answeredByNameView;

    AppCompatTextView answeredByTitleView;

    AppCompatTextView answerView;

    AudioPlayer audioPlayer;

    //endregion
    //region Locals

    String questionText;

    String avatarUrl;

    String answerByName;

    String answeredByTitleText;

    String answerBody;

    String audioUrl;

    int duration;

    AnswerType answerType;

    boolean hasAnswer;

    //endregion
    //endregion


    //region Bind
    void bindAnswer()
    {
        // Set question text on top of the screen
        if(!TextUtils.isEmpty(questionText))
            questionView.setText(Html.fromHtml(questionText));


        // With no answer, only the warning text is set and the player is hidden. The avatar and
        // answerer views keep their layout defaults.
        if(!hasAnswer){
            audioPlayer.setVisibility(View.GONE);
            answerView.setText(getContext().getString(R.string.hasnoanswer));
            answerView.setTextColor(getContext().getResources().getColor(R.color.warning));
            return;
        }

        // Load avatar of the answerer on the view
        if(TextUtils.isEmpty(avatarUrl))
            avatarView.setVisibility(View.GONE);
        else
            AppUtils.loadImage(getContext(), avatarView, avatarUrl);

        // Set answer by name on the view
        if(!TextUtils.isEmpty(answerByName))
            answeredByNameView.setText(answerByName);

        // Set answer by title on the view
        if(!TextUtils.isEmpty(answeredByTitleText))
            answeredByTitleView.setText(answeredByTitleText);


        // Prepare play button
        if(answerType == AnswerType.Text){

            // If answer is text prepare answer body to show under title
            audioPlayer.setVisibility(View.GONE);
            answerView.setVisibility(View.VISIBLE);

        } else {

            // Any answerType other than Text, including null, is treated as audio.
            audioPlayer.setPlaybackUrl(audioUrl);
            audioPlayer.setDuration(duration);
            audioPlayer.setVisibility(View.VISIBLE);

            // For audio, a non-empty body hides the text view; an empty body leaves it visible but
            // empty.
            if(!TextUtils.isEmpty(answerBody))
                answerView.setVisibility(View.GONE);

        }

        // The body text is set even when the view is hidden.
        if (!TextUtils.isEmpty(answerBody))
            answerView.setText(Html.fromHtml(answerBody));

    }

    //endregion
    //region Lifecycle
    @Override
    public void onPause() {
        // Stops playback when the fragment leaves the foreground.
        super.onPause();
        audioPlayer.pause();
    }

    //endregion
}
