/*
 * Builds an AnswerFragment from a Bundle of arguments and connects it to its layout through the
 * AndroidAnnotations view-change notifier. The builder writes each value under a string key, build
 * puts that Bundle on a new instance, and onCreate reads the same keys back into the fields of
 * AnswerFragment. Once the view exists, onViewCreated fires the notifier, and onViewChanged looks
 * up every child view and then calls bindAnswer to fill them. onDestroyView clears the root and
 * every view field, so lookups only succeed between onCreateView and onDestroyView.
 */
package ir.dalnetec.yekzan.activities.questiondetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.enums.AnswerType;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnswerFragmentBinding extends AnswerFragment implements HasViews , OnViewChangedListener
{

    
    private View rootView;
    
    /**
     * Collects this fragment's listener while it is the current notifier during onCreate, and is
     * fired again for every new view in onViewCreated.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
      private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
      }
    
    /**
     * The keys must match the builder's setters exactly. A key that was never set leaves its field
     * at the Java default: with no hasAnswer key, bindAnswer shows the no-answer text, and with no
     * answerType key the null type fails the Text test, so the audio branch runs. A null Bundle
     * skips all reads.
     */
    private void readArguments() {
        android.os.Bundle args_ = getArguments();
        if (args_!= null) {if (args_.containsKey("question")) {
            questionText = args_.getString("question");
        }
        if (args_.containsKey("avatar")) {
            avatarUrl = args_.getString("avatar");
        }
        if (args_.containsKey("answerByName")) {
            answerByName = args_.getString("answerByName");
        }
        if (args_.containsKey("answerByTitle")) {
            answeredByTitleText = args_.getString("answerByTitle");
        }
        if (args_.containsKey("answer")) {
            answerBody = args_.getString("answer");
        }
        if (args_.containsKey("audioUrl")) {
            audioUrl = args_.getString("audioUrl");
        }
        if (args_.containsKey("duration")) {
            duration = args_.getInt("duration");
        }
        if (args_.containsKey("answerType")) {
            answerType = ((AnswerType) args_.getSerializable("answerType"));
        }
        if (args_.containsKey("hasAnswer")) {
            hasAnswer = args_.getBoolean("hasAnswer");
        }
        }
    }
    
    /**
     * Callers chain the setters and finish with build to get a fragment that carries its
     * arguments.
     */
    public static AnswerFragmentBinding.AnswerFragmentBuilder builder() {
        return new AnswerFragmentBuilder();
    }
    
    /**
     * Runs from the notifier each time a view is created, so a recreated view (for example after a
     * rotation) is looked up again and bindAnswer redraws it from the fields read in onCreate.
     * bindAnswer must come last because it dereferences these view fields.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        questionView = ((androidx.appcompat.widget.AppCompatTextView) finder.internalFindViewById(R.id.txt_question));
        avatarView = ((de.hdodenhof.circleimageview.CircleImageView) finder.internalFindViewById(R.id.profileImage));
        answeredByNameView = ((androidx.appcompat.widget.AppCompatTextView) finder.internalFindViewById(R.id.txt_answered_by_name));
        answeredByTitleView = ((androidx.appcompat.widget.AppCompatTextView) finder.internalFindViewById(R.id.txt_answered_by_title));
        answerView = ((androidx.appcompat.widget.AppCompatTextView) finder.internalFindViewById(R.id.txt_answer));
        audioPlayer = ((ir.dalnetec.yekzan.components.AudioPlayer) finder.internalFindViewById(R.id.player));
        bindAnswer();
    }

    
    /**
     * Returns null before onCreateView and after onDestroyView. The cast to T is unchecked, so a
     * view of the wrong class fails at the caller's explicit cast.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return ((T)(rootView.findViewById(id)));
    }
    
    /**
     * replaceNotifier makes this instance's injector current, so inject registers the listener
     * with it rather than with another scope; the previous notifier is put back afterwards.
     * Arguments are read before super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjectorScope = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjectorScope);
    }
    
    /**
     * AnswerFragment supplies no layout, so super normally returns null and the question-details
     * layout is inflated here. attachToRoot is false because the FragmentManager adds the returned
     * view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_question_details, container, false);
        }
        return rootView;
    }
    
    /**
     * Dropping the references keeps the fragment from holding views that belong to a destroyed
     * hierarchy. After this, internalFindViewById returns null until a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        questionView = null;
        avatarView = null;
        answeredByNameView = null;
        answeredByTitleView = null;
        answerView = null;
        audioPlayer = null;
    }

    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so lookups through internalFindViewById can find its
        // children.
        injector.notifyViewChanged(this);
    }

    
    /**
     * Each setter stores one value in the inherited args Bundle under the key that readArguments
     * expects, and returns the builder for chaining.
     */
    public static class AnswerFragmentBuilder
        extends FragmentBuilder<AnswerFragmentBuilder, AnswerFragment>
    {


        
        public AnswerFragmentBuilder setQuestion(String questionText) {
            args.putString("question", questionText);
            return this;
        }
        
        public AnswerFragmentBuilder setAvatarUrl(String avatarUrl) {
            args.putString("avatar", avatarUrl);
            return this;
        }
        
        public AnswerFragmentBuilder setAnswerByName(String answerByName) {
            args.putString("answerByName", answerByName);
            return this;
        }
        
        public AnswerFragmentBuilder setAnswerByTitle(String answeredByTitleText) {
            args.putString("answerByTitle", answeredByTitleText);
            return this;
        }
        
        public AnswerFragmentBuilder setAnswer(String answerBody) {
            args.putString("answer", answerBody);
            return this;
        }
        
        public AnswerFragmentBuilder setAudioUrl(String audioUrl) {
            args.putString("audioUrl", audioUrl);
            return this;
        }
        
        public AnswerFragmentBuilder setDuration(int duration) {
            args.putInt("duration", duration);
            return this;
        }
        
        public AnswerFragmentBuilder setAnswerType(AnswerType answerType) {
            args.putSerializable("answerType", answerType);
            return this;
        }
        
        public AnswerFragmentBuilder setHasAnswer(boolean hasAnswer) {
            args.putBoolean("hasAnswer", hasAnswer);
            return this;
        }
        
        /**
         * Returns the subclass typed as AnswerFragment. The arguments go in through setArguments,
         * so the FragmentManager keeps them when it recreates the fragment.
         */
        public AnswerFragment build() {
            AnswerFragmentBinding fragment_ = new AnswerFragmentBinding();
            fragment_.setArguments(args);
            return fragment_;
        }
        
    }

}
