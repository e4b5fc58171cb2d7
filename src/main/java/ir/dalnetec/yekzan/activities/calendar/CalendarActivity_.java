package ir.dalnetec.yekzan.activities.calendar;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.e.a.d_2;

import com.yekzan.app.R;

import org.a.a.a.e;
import org.a.a.b.c_2;

public final class CalendarActivity_
    extends CalendarActivityBase
    implements org.a.a.b.a_2, org.a.a.b.b_2
{

    private final c_2 notifier = new c_2();

    private void injectDependencies(Bundle savedInstanceState) {
        c_2.a(this);
    }

    public static CalendarActivity_.IntentBuilder createBuilder(Context context) {
        return new CalendarActivity_.IntentBuilder(context);
    }

    @Override
    public void a(org.a.a.b.a_2 finder) {
        // jh returns null for an id missing from the layout. The week rows and dateLabel are not
        // null-checked here, and the base class uses them directly.
        weekRow1 = ((LinearLayoutCompat) finder.jh(R.id.w1));
        weekRow2 = ((LinearLayoutCompat) finder.jh(R.id.w2));
        weekRow3 = ((LinearLayoutCompat) finder.jh(R.id.w3));
        weekRow4 = ((LinearLayoutCompat) finder.jh(R.id.w4));
        weekRow5 = ((LinearLayoutCompat) finder.jh(R.id.w5));
        weekRow6 = ((LinearLayoutCompat) finder.jh(R.id.w6));
        dateLabel = ((AppCompatTextView) finder.jh(R.id.currentDate));
        View menuToggle = finder.jh(R.id.menuToggle);
        View prevMonthArrow = finder.jh(R.id.prevMonthArrow);
        // The arrow and its text label both trigger the same action, so either one works as a tap
        // target.
        View prevMonthTxt = finder.jh(R.id.prevMonthTxt);
        View nextMonthArrow = finder.jh(R.id.nextMonthArrow);
        View nextMonthTxt = finder.jh(R.id.nextMonthTxt);
        View btnSettings = finder.jh(R.id.btnSettings);

        if (menuToggle != null) {
            menuToggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.toggleMenu();
                }
            });
        }
        if (prevMonthArrow != null) {
            prevMonthArrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.showPreviousMonth();
                }
            });
        }
        if (prevMonthTxt != null) {
            prevMonthTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.showPreviousMonth();
                }
            });
        }
        if (nextMonthArrow != null) {
            nextMonthArrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.showNextMonth();
                }
            });
        }
        if (nextMonthTxt != null) {
            nextMonthTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.showNextMonth();
                }
            });
        }
        if (btnSettings != null) {
            btnSettings.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.openSettings();
                }
            });
        }
        // This must stay last, because renderMonth reads weekRow1..weekRow6 and dateLabel, which
        // are assigned above.
        initToday();
    }

    @Override
    public <T extends View> T jh(int id) {
        // This is the view lookup used by a(finder). It returns null for ids not in the current
        // content view.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned by c_2.a(notifier) is handed back to c_2.a after super.onCreate, so
        // the swap covers only injection and the base onCreate. Keep this order.
        c_2 previousNotifier = c_2.a(notifier);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
        // The layout is set after the restore. The setContentView override below then calls
        // notifier.b(this).
        setContentView(R.layout.activity_calendar);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        notifier.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.b(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.b(this);
    }

    public static class IntentBuilder
        extends org.a.a.a.a_2< CalendarActivity_.IntentBuilder >
    {

        private Fragment fragment;
        private d_2 supportFragment;

        public IntentBuilder(Context context) {
            super(context, CalendarActivity_.class);
        }

        @Override
        public e ji(int requestCode) {
            // A support fragment is tried first, then a fragment, then an Activity context. Only
            // the last branch drops requestCode, because a plain Context cannot receive a result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, cXw);
                } else {
                    if (aii instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) aii), intent, requestCode, cXw);
                    } else {
                        aii.startActivity(intent, cXw);
                    }
                }
            }
            return new e(aii);
        }

    }

}
