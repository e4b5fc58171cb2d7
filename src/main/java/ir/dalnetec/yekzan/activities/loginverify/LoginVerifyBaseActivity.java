/*
 * Drives the SMS code entry screen once views are bound. setup links a presenter to this activity,
 * shows the stored phone number, starts the SMS Retriever and watches the pin field. A code can
 * arrive by SMS through onCodeReceived, or be typed; either way a five-character entry is
 * submitted, and the verify button also submits. The presenter answers through showProgress,
 * hideProgress, showError and onLoggedIn, most of which do nothing once the inherited stopped flag
 * is set. Resending starts a 60-second countdown that disables the resend link; resendCountdown
 * keeps the remaining seconds across onStop and onStart.
 */
package ir.dalnetec.yekzan.activities.loginverify;

import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.chaos.view.PinView;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import io.reactivex.Observable;

import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.data.receiver.SmsReceiver;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.MessageCallback;
import ir.dalnetec.yekzan.interfaces.ProfileEditFlow.ProfileEditFinal;
import ir.dalnetec.yekzan.interfaces.ProfileEditFlow.ProfileEditStage2;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.concurrent.TimeUnit;

public class LoginVerifyBaseActivity
        extends BaseActivity
        implements MessageCallback, ProfileEditFinal {
    private static final String TAG = LoginVerifyBaseActivity.class.getSimpleName();

    /**
     * Assigned from the launch intent by the subclass; submitCode passes it on to choose between
     * the register and login endpoints.
     */
    boolean isForRegister;

    /**
     * The view fields are package-private so the subclass can assign them from the layout; they
     * stay null until then.
     */
    AppCompatTextView cellphoneText;

    ProgressBar verifyProgress;

    MaterialButton verifyButton;

    PinView verifyCodeView;

    AppCompatTextView sendAgainText;

    AppCompatTextView countDownText;

    RelativeLayout rootLayout;

    NestedScrollView frontPanel;

    private String cellphone;
    /**
     * Seconds left before resend is allowed; 0 means no countdown is pending.
     */
    private long resendCountdown = 0;
    /**
     * Disposed in onStop, which halts the ticks but leaves resendCountdown at its current value.
     */
    private io.reactivex.disposables.Disposable countDownDisposable;

    private ProfileEditStage2 presenter;
    private SmsReceiver smsReceiver;

    void setup() {
        backPressType = BackPressType.Back;

        // The presenter builds its own model and repository; next hands it this activity so its
        // callbacks reach the screen, and this must happen before any code is submitted.
        presenter = new LoginVerifyPresenter();
        presenter.next(this);

        cellphone = AppPreferences.getCellphone();
        cellphoneText.setText(cellphone);

        setupSmsRetriever();
        watchPinInput();

        // Runs on every layout change of the root, for example when the keyboard resizes the
        // window, and keeps the verify button scrolled into view.
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                frontPanel.scrollTo(0, verifyButton.getBottom());
            }
        });
    }

    private void watchPinInput() {
        verifyCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Verify automatically once the whole code has been entered
                if (s.length() == 5) {
                    // setText from onCodeReceived also fires this watcher, so a five-character
                    // code from an SMS is submitted without a tap.
                    submitCode();
                }
            }
        });
    }

    void setupSmsRetriever() {
        // startSmsRetriever is asynchronous; the receiver is only created and registered once the
        // task succeeds.
        Task<Void> task = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(mContext)
                .startSmsRetriever();

        task.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Skips registering a receiver when the screen stopped before the task finished.
                if (stopped)
                    return;

                smsReceiver = new SmsReceiver(LoginVerifyBaseActivity.this);
                IntentFilter intentFilter = new IntentFilter(com.google.android.gms.auth.api.phone.SmsRetriever.SMS_RETRIEVED_ACTION);

                // Overwrites smsReceiver, so onPause, onResume and showError always act on the
                // most recent receiver.
                registerReceiver(smsReceiver, intentFilter);
            }
        });

        task.addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failure registers nothing, so the code has to be typed by hand.
                if (stopped)
                    return;
            }
        });
    }

    @Override
    public void showProgress() {
        // Called just before a code is sent. The button stays hidden behind the progress bar until
        // hideProgress restores it.
        if (stopped) return;


        verifyProgress.setVisibility(View.VISIBLE);
        verifyButton.setVisibility(View.GONE);
    }

    @Override
    public void onLoggedIn() {
        if (stopped) return;


        openStartScreen();
    }

    @Override
    public void hideProgress() {
        if (stopped) return;


        verifyProgress.setVisibility(View.GONE);
        verifyButton.setVisibility(View.VISIBLE);
    }

    /**
     * The countdown starts whatever the outcome of the resend request, since the repository
     * ignores its response.
     */
    public void resendCode() {
        presenter.resendCode();
        countDown();
    }

    void submitCode() {
        // An empty pin makes the presenter report verifycoderequired instead of sending a request.
        presenter.verifyCode(verifyCodeView.getText().toString(), isForRegister);
    }

    public void setResendEnabled(boolean enabled) {
        // Disabled means a greyed link with the countdown visible; enabled hides the countdown but
        // keeps its space, since it is only made INVISIBLE.
        sendAgainText.setEnabled(enabled);

        if (!enabled) {
            sendAgainText.setTextColor(getResources().getColor(R.color.grey_3));
            countDownText.setVisibility(View.VISIBLE);
        } else {
            sendAgainText.setTextColor(getResources().getColor(R.color.grey_2));
            countDownText.setVisibility(View.INVISIBLE);
        }
    }

    public void countDown() {
        // A fresh countdown starts at 60; when onStart resumes with seconds left, the remaining
        // value is kept. Example: stopped at 42, onStart calls this and take(42) runs the last 42
        // ticks.
        if (resendCountdown <= 0) {
            resendCountdown = 60;

            countDownText.setText(getString(R.string.sendagaintimeout) + " " + resendCountdown);
        }

        // take uses resendCountdown as it is at subscription, so the stream ends just when the
        // field reaches 0. Example: from 60, the ticks show 60, 59, down to 1, then completion
        // enables resend.
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(resendCountdown)
                .map(new io.reactivex.functions.Function<Object, Long>() {
                    @Override
                    public Long apply(Object o) throws Exception {
                        // Post-decrement emits the value before subtracting; this runs on the
                        // interval's computation thread, not on the main thread.
                        return resendCountdown--;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long s) throws Exception {
                        countDownText.setText(getString(R.string.sendagaintimeout) + " " + s);
                    }

                }, new io.reactivex.functions.Consumer<Throwable>() {
                    // Errors are swallowed, so resend would stay disabled if the stream failed.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        // Fires only when take completes; disposing in onStop does not call it, so
                        // the link stays disabled until onStart resumes the countdown.
                        setResendEnabled(true);
                    }
                }, new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        // Runs at subscription, disabling resend before the first tick arrives.
                        setResendEnabled(false);
                    }
                });
    }

    @Override
    public void onCodeReceived(String code) {
        // Setting the text triggers the pin watcher, which submits automatically when the code has
        // five characters.
        verifyCodeView.setText(code);
    }

    @Override
    public void showFieldError(int resourceId) {
        if (stopped) return;


        // Only the empty-code error is displayed, on the verify button; any other resource id is
        // ignored.
        switch (resourceId) {
            case R.string.verifycoderequired:
                verifyButton.setError(getString(resourceId));
                break;
        }
    }

    @Override
    public void showError(ResultMessage result) {
        if (stopped) return;

        // Numeric message texts are error codes; anything else is shown as is
        String errorMessage;
        // Numeric codes come from this flow: the repository sends "503" for an HTTP 503 and "2"
        // for a network failure, and the model sends "1" when member info fails to load.
        if (StringUtils.parseIntSafe(result.getMessageText()) == 503) {
            errorMessage = getString(R.string.responsecode503);
        } else if (StringUtils.parseIntSafe(result.getMessageText()) == 2) {
            errorMessage = getString(R.string.errorloadingdata);
        } else if (StringUtils.parseIntSafe(result.getMessageText()) == 1) {
            errorMessage = getString(R.string.failed_getting_member_data);
        } else errorMessage = result.getMessageText();

        // Clearing the pin fires the watcher with length 0, which does not submit.
        verifyCodeView.setText("");
        AppUtils.showResultDialog(activity, ResultStatus.Error, getString(R.string.error), errorMessage);

        if (smsReceiver != null) {
            try {
                // Unregistering a receiver that is not registered, for example after onPause,
                // throws IllegalArgumentException, hence the catch.
                unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException ignore) {
            }
        }
        // Starts a fresh retriever and registers a new receiver for the next code SMS.
        setupSmsRetriever();
    }

    @Override
    protected void onPause() {
        if (stopped) return;

        super.onPause();
        // Unregister errors are ignored, for example when the receiver was never registered.
        try {
            if (smsReceiver != null) {
                unregisterReceiver(smsReceiver);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens again for the code SMS, which onPause stopped
        if (smsReceiver != null) {
            registerReceiver(smsReceiver, new IntentFilter(com.google.android.gms.auth.api.phone.SmsRetriever.SMS_RETRIEVED_ACTION));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes a countdown that onStop interrupted, continuing from the seconds that remained.
        if (resendCountdown > 0) {
            countDown();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
    }
}
