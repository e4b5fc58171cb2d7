/*
 * A two-state toggle built from two pairs of MaterialButtons inflated into a ConstraintLayout. The
 * state is shown only by which pair is visible: checked shows the "1" buttons and unchecked shows
 * the "2" buttons. Both pairs carry the same true and false texts and icons, read from XML
 * attributes. Each visible button flips the state when clicked, and setChecked reports each call
 * to the listener.
 */
package ir.dalnetec.yekzan.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

public class ToggleMaterialButton extends ConstraintLayout {
    private static final String TAG = ToggleMaterialButton.class.getSimpleName();

    private MaterialButton falseButton1, trueButton1, falseButton2, trueButton2;

    private boolean checked;
    private String trueText, falseText;
    private OnCheckedChangedListener checkedChangedListener;

    public ToggleMaterialButton(Context context) {
        super(context);

        initAttributes(null, 0);
    }

    public ToggleMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs, 0);
    }

    public ToggleMaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs, defStyleAttr);
    }

    /**
     * The buttons must be found before setChecked runs, since it changes their visibility.
     * Attributes are read before the TypedArray is recycled.
     */
    protected void initAttributes(AttributeSet attrs, int defStyleAttr) {
        inflate(getContext(), R.layout.comp_toggle_button, this);

        falseButton1 = findViewById(R.id.falseBtn1);
        trueButton1 = findViewById(R.id.trueBtn1);

        falseButton2 = findViewById(R.id.falseBtn2);
        trueButton2 = findViewById(R.id.trueBtn2);

        TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.ToggleMaterialButton, defStyleAttr, 0);

        // -1 stands for "no icon given".
        int trueIcon = attributes.getResourceId(R.styleable.ToggleMaterialButton_trueIcon, -1);
        int falseIcon = attributes.getResourceId(R.styleable.ToggleMaterialButton_falseIcon, -1);

        // Runs from the constructor while checkedChangedListener is still null, so the initial
        // state is not reported.
        setChecked(attributes.getBoolean(R.styleable.ToggleMaterialButton_checked, false));
        trueText = attributes.getString(R.styleable.ToggleMaterialButton_trueText);
        falseText = attributes.getString(R.styleable.ToggleMaterialButton_falseText);
        attributes.recycle();

        if (trueIcon > -1) {
            trueButton1.setIcon(AppCompatResources.getDrawable(getContext(), trueIcon));
            trueButton2.setIcon(AppCompatResources.getDrawable(getContext(), trueIcon));
        }
        if (falseIcon > -1) {
            falseButton1.setIcon(AppCompatResources.getDrawable(getContext(), falseIcon));
            falseButton2.setIcon(AppCompatResources.getDrawable(getContext(), falseIcon));
        }

        trueButton1.setText(trueText);
        falseButton1.setText(falseText);

        trueButton2.setText(trueText);
        falseButton2.setText(falseText);

        // Pair 1 is visible only when checked, so its clicks uncheck; pair 2 is visible only when
        // unchecked, so its clicks check.
        falseButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(false);
            }
        });
        falseButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(true);
            }
        });

        trueButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(false);
            }
        });
        trueButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(true);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Calls the listener on every call, even when the value is unchanged, and for calls made in
     * code as well as clicks.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;

        if (checked) {
            trueButton1.setVisibility(VISIBLE);
            trueButton2.setVisibility(GONE);
            falseButton1.setVisibility(VISIBLE);
            falseButton2.setVisibility(GONE);
        } else {
            trueButton1.setVisibility(GONE);
            trueButton2.setVisibility(VISIBLE);
            falseButton1.setVisibility(GONE);
            falseButton2.setVisibility(VISIBLE);
        }

        invalidate();

        if (checkedChangedListener != null)
            checkedChangedListener.onCheckedChanged(checked);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        checkedChangedListener = listener;
    }

    public interface OnCheckedChangedListener {
        void onCheckedChanged(boolean checked);
    }
}
