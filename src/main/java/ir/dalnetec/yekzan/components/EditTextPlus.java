package ir.dalnetec.yekzan.components;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ir.dalnetec.yekzan.utility.helper.StringUtils;

/**
 * Text input that hands back its text trimmed and never null.
 */
public class EditTextPlus extends AppCompatEditText {

    private static final String TAG = EditTextPlus.class.getSimpleName();

    public EditTextPlus(Context context) {
        super(context);
    }

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The text with Persian and Arabic digits turned into Latin ones, for values the server reads
     * as numbers, such as a cellphone.
     */
    public String getTextString() {
        // Digits are normalized after trimming, so the result has neither surrounding spaces nor
        // non-Latin digits.
        return StringUtils.normalizeDigits(getTextValue());
    }

    /**
     * The text as typed, without surrounding spaces.
     */
    public String getTextValue() {
        Editable text = getText();
        // A null text becomes "", so callers never need a null check. trim removes every character
        // up to a space at both ends, line breaks included: "  0912 \n" gives "0912".
        return text == null ? "" : text.toString().trim();
    }
}
