/*
 * Hosts the screen that shows one question, its answer and any related questions, acting as the
 * view end of a presenter-model-remote chain. The constructor creates the presenter, which builds
 * the model and the remote, and registers this activity as the view. loadQuestionDetails and retry
 * ask the presenter for a question by id. The presenter calls showLoader, and the result comes
 * back through onQuestionFinal or onResult, followed by hideLoader. onQuestionFinal keeps the
 * question for sharing and adds the answer and related-question fragments by tag.
 */
package ir.dalnetec.yekzan.activities.questiondetails;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.questions.AllQuestionActivity_;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.QuestionStatus;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.interfaces.QuestionDetailFlow.QuestionDetailFinal;
import ir.dalnetec.yekzan.interfaces.QuestionDetailFlow.QuestionDetailStage2;
import ir.dalnetec.yekzan.model.Question;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

public class QuestionDetailsActivityBase extends BaseActivity implements QuestionDetailFinal
{


    private static final String TAG = QuestionDetailsActivityBase.class.getSimpleName();

    //region Properties
    //region Extras

    long id;

    /**
     * Stays 0 unless a notification id extra arrives; only values above 0 are marked read.
     */
    long notificationId = 0;

    //endregion
    //region Views

    LinearLayoutCompat preLoader;

    AppCompatImageButton shareButton;

    LinearLayoutCompat retryPanel;

    AnswerFragment questionFragment;

    //endregion
    //region Locals

    RelatedQuestionsFragment relatedFragment;

    private QuestionDetailStage2 presenter;
    private Question question;

    /**
     * Builds the whole chain at construction time, before onCreate, so the model captures the
     * token at that moment.
     */
    public QuestionDetailsActivityBase(){
        presenter = new QuestionDetailsPresenter();
        presenter.next(this);
    }

    //endregion
    //endregion


    //region Bind
    private void showFragments(){

        // Only the Answered status counts; every other status gives the fragment its no-answer
        // text.
        boolean hasAnswer =  question.getAnswerStatusCode() == QuestionStatus.Answered;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The tag must match the one looked up in the subclass's onViewChanged. A fragment the
        // FragmentManager has already restored is found here and is not rebuilt, so it keeps the
        // arguments it was created with.
        questionFragment = ((AnswerFragment) fm.findFragmentByTag("mQuestionDetailsFragment"));

        // Check if the fragment is already initialized
        if (questionFragment == null) {
            // If not, instantiate and add it to the activity
            questionFragment = AnswerFragmentBinding.builder()
                    .setAnswer(question.getAnswerBody())
                    .setAnswerByName(question.getAnswerByName())
                    .setAnswerByTitle(question.getJobPosition())
                    .setAvatarUrl(question.getAnswerByImage())
                    .setQuestion(question.getTitle())
                    .setAudioUrl(question.getAnswerFile())
                    .setHasAnswer(hasAnswer)
                    .setAnswerType(question.getAnswerType())
                    .setDuration(question.getAnswerFileDurationInSecond())
                    .build();
            // commit only schedules the add, so the fragment's view is created later.
            fragmentTransaction.add(R.id.frag_container, questionFragment, "mQuestionDetailsFragment");
            fragmentTransaction.commit();
        }

        // Related questions are shown only for a non-null, non-empty list; otherwise no fragment
        // is added.
        if(question.getRelatedQuestion() != null && question.getRelatedQuestion().size() > 0){

            FragmentTransaction relatedFragmentTransaction = fm.beginTransaction();
            relatedFragment = ((RelatedQuestionsFragment) fm.findFragmentByTag("mRelatedQuestionFragment"));

            // Check if the fragment is already initialized
            if (relatedFragment == null) {
                // If not, instantiate and add it to the activity
                relatedFragment = RelatedQuestionsFragmentBinding.builder()
                        .build();
                // Added to the same container after the answer fragment, in a separate
                // transaction.
                relatedFragmentTransaction.add(R.id.frag_container, relatedFragment, "mRelatedQuestionFragment");
                // Because this commit is deferred, a new fragment has no recycler yet when
                // setRelatedQuestions runs below, so it only stores the list, and loadRelated
                // shows it once the view is built.
                relatedFragmentTransaction.commit();
            }

            // A fragment restored after a rotation gets the list here, once its recycler is up.
            relatedFragment.setRelatedQuestions(question.getRelatedQuestion());

        }
    }

    //endregion
    //region QuestionDetailResults
    @Override
    public void onQuestionFinal(Question question) {

        // stopped is inherited from BaseActivity; results that arrive while it is set are dropped.
        if(stopped)
            return;

        retryPanel.setVisibility(View.GONE);
        // Kept for shareQuestion, which reads its share title and URL.
        this.question = question;

        showFragments();

        // Runs after a successful load, and onResult does the same after a failure, so the
        // notification is marked either way.
        if(notificationId > 0)
            presenter.markNotificationRead(notificationId);
    }

    void openAllQuestions(){
        AllQuestionActivity_.intentBuilder(mContext).start();
    }


    public void loadQuestionDetails() {
        // Sets the back-press mode before loading; retry reloads the same id without touching it.
        backPressType = BackPressType.Back;
        presenter.loadQuestion(id);
    }

    void retry(){
        presenter.loadQuestion(id);
    }

    void shareQuestion() {
        // Joins the share title and URL with one space; for example, title Q and URL U give the
        // text Q U.
        AppUtils.shareText(mContext, question.getShareTitle() + " " + question.getShareUrl());
    }

    @Override
    public void showLoader() {
        if (stopped)
            return;
        retryPanel.setVisibility(View.GONE);
        preLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        if(stopped) return;
        retryPanel.setVisibility(View.GONE);
        preLoader.setVisibility(View.GONE);
    }

    @Override
    public void onResult(ResultMessage resultMessage) {
        if (stopped)
            return;
        // Dismissing the dialog calls BaseActivity's onBackPressed directly, skipping any override
        // in this class or its subclasses.
        AppUtils.showResultDialogWithListener(activity, ResultStatus.Error, getResources().getString(R.string.error),
                getResources().getString(R.string.errorloadingdata), new Dismissible() {
                    @Override
                    public void dismiss() {

                        QuestionDetailsActivityBase.super.onBackPressed();

                    }
                });
        if (notificationId > 0)
            presenter.markNotificationRead(notificationId);

        retryPanel.setVisibility(View.VISIBLE);
    }
    //endregion
}
