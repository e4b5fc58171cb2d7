/*
 * A two-state toggle made of two buttons, where setOnState shows one and hides the other. Tapping
 * the visible button calls setOnState with the opposite state, which swaps the buttons and
 * notifies any registered listener.
 */
package ir.dalnetec.yekzan.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

public class SwitchButton extends LinearLayoutCompat {

    private static final String TAG = SwitchButton.class.getSimpleName();

    public interface OnStateChangedListener {
        void onStateChanged(boolean newState);
    }

    private OnStateChangedListener onStateChangedListener;

    private String onTitle, offTitle;
    /**
     * Starts false, but init never calls setOnState, so which button shows first depends on the
     * layout.
     */
    private boolean on = false;
    private MaterialButton onButton, offButton;

    /**
     * Dose the button currently in selected state.
     *
     * @return True if state is selected, False when unselected
     */
    public boolean isOn() {
        return on;
    }


    public SwitchButton(Context context) {
        super(context);
        init(null, 0);
    }

    /**
     * The only constructor calls this with null attrs and 0, so the titles can come only from
     * style or theme values. getString gives null where none is set. defStyle is passed as both
     * the style attribute and the style resource.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.comp_switch_button, this);

        onButton = findViewById(R.id.btnOn);
        offButton = findViewById(R.id.btnOff);

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SwitchMaterialButton, defStyle, defStyle);

        onTitle = a.getString(R.styleable.SwitchMaterialButton_onTitle);
        offTitle = a.getString(R.styleable.SwitchMaterialButton_offTitle);
        // A TypedArray must be recycled once read; both titles were already read into fields
        // above.
        a.recycle();

        onButton.setText(onTitle);
        offButton.setText(offTitle);

        onButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the on button switches to off, so the button left visible names the
                // state just chosen.
                setOnState(false);
            }
        });

        offButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnState(true);
            }
        });


    }

    public String getOff_title() {
        return offTitle;
    }

    public String getOn_title() {
        return onTitle;
    }

    public void setOff_title(String off_title) {
        this.offTitle = off_title;
        offButton.setText(off_title);
    }

    /**
     * Notifies the listener on every call, even when the state is unchanged, so setting an initial
     * state from code also triggers the callback.
     */
    public void setOnState(boolean on_state) {
        this.on = on_state;

        if (on_state) {
            onButton.setVisibility(VISIBLE);
            offButton.setVisibility(GONE);
        } else {
            onButton.setVisibility(GONE);
            offButton.setVisibility(VISIBLE);
        }

        invalidate();

        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(on_state);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    public void setOn_title(String on_title) {
        this.onTitle = on_title;
        onButton.setText(on_title);
    }
}
