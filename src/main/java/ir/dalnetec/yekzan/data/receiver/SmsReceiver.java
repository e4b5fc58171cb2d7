package ir.dalnetec.yekzan.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import ir.dalnetec.yekzan.interfaces.MessageCallback;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the login code out of an SMS delivered by the SMS retriever and hands it to the verify
 * screen. A timeout or a message without a code is ignored, so the code can still be typed.
 */
public class SmsReceiver extends BroadcastReceiver {
    private static final String TAG = SmsReceiver.class.getSimpleName();

    /**
     * Login codes are 5 digits, the length the verify screen submits at.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("\\d{5}");

    private MessageCallback callback;

    /**
     * callback may be null. A code is then still found but goes nowhere.
     */
    public SmsReceiver(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            return;

        Bundle extras = intent.getExtras();
        if (extras == null)
            return;

        // A TIMEOUT status, sent when no matching SMS arrived in time, stops here like any other
        // failure.
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS)
            return;

        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (message == null)
            return;

        // The text may carry Persian or Arabic digits.
        Matcher matcher = CODE_PATTERN.matcher(StringUtils.normalizeDigits(message));
        // find takes the first run of five digits anywhere in the text. A longer run such as
        // 1234567 yields 12345.
        if (matcher.find() && callback != null)
            callback.onCodeReceived(matcher.group());
    }
}
