package ir.dalnetec.yekzan.activities.weeklypregnancy;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.yekzan.app.R;

/**
 * Screen for one pregnancy week. The week and day come from the intent extras "weekNumber" and
 * "dayNumber". A missing key keeps the base class default of 1.
 */
public final class WeeklyPregDetailsActivity_
    extends WeeklyPregDetailsBaseActivity
    implements org.a.a.b.a_2, org.a.a.b.b_2
{

    private final org.a.a.b.c_2 viewNotifier = new org.a.a.b.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initComponents runs before super.onCreate, so the extras are already loaded when the
        // base class is created. previousScope goes back to c_2.a once super.onCreate returns,
        // which keeps the two calls paired.
        org.a.a.b.c_2 previousScope = org.a.a.b.c_2.a(viewNotifier);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousScope);
        setContentView(R.layout.activity_weekly_preg_details);
    }

    /**
     * All three overloads use the same order: super installs the content first, then
     * viewNotifier.b(this) is called.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.b(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.b(this);
    }

    /**
     * A replacing intent reloads the extras, so weekNumber and dayNumber follow the newest intent.
     * Keys missing from it leave the earlier values in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    private void initComponents(Bundle savedInstanceState) {
        org.a.a.b.c_2.a(this);
        loadExtras();
    }

    private void loadExtras() {
        // getExtras() is null when the intent has no extras, and then both fields stay unchanged.
        Bundle args = getIntent().getExtras();
        if (args!= null) {
            if (args.containsKey("weekNumber")) {
                this.weekNumber = args.getInt("weekNumber");
            }
            if (args.containsKey("dayNumber")) {
                this.dayNumber = args.getInt("dayNumber");
            }
        }
    }

    public static WeeklyPregDetailsIntentBuilder createIntentBuilder(Context context) {
        return new WeeklyPregDetailsIntentBuilder(context);
    }

    /**
     * Assigns the views that initView dereferences. initView runs last because it uses
     * weekButtonsList, tabLayout, progressBar and pager.
     */
    @Override
    public void a(org.a.a.b.a_2 finder) {
        weekButtonsList = finder.jh(R.id.weeklyPregButtons);
        tabLayout = finder.jh(R.id.tab_layout);
        progressBar = finder.jh(R.id.progress);
        pager = finder.jh(R.id.pager);
        View menuToggle = finder.jh(R.id.menuToggle);
        // The toggle is optional in the layout. Without it, no click listener is set.
        if (menuToggle!= null) {
            menuToggle.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    WeeklyPregDetailsActivity_.this.toggleMenu();
                }

            }
            );
        }
        initView();
    }

    @Override
    public <T extends View> T jh(int id) {
        return findViewById(id);
    }

    /**
     * Typed extras for starting this screen. The keys match the ones read in loadExtras.
     */
    public static class WeeklyPregDetailsIntentBuilder
        extends org.a.a.a.a_2<WeeklyPregDetailsActivity_.WeeklyPregDetailsIntentBuilder>
    {

        private Fragment fragment;
        private androidx.e.a.d_2 supportFragment;

        public WeeklyPregDetailsIntentBuilder(Context context) {
            super(context, WeeklyPregDetailsActivity_.class);
        }


        public WeeklyPregDetailsActivity_.WeeklyPregDetailsIntentBuilder setWeekNumber(int weekNumber) {
            return super.t("weekNumber", weekNumber);
        }

        public WeeklyPregDetailsActivity_.WeeklyPregDetailsIntentBuilder setDayNumber(int dayNumber) {
            return super.t("dayNumber", dayNumber);
        }

        /**
         * The launch target is picked in this order: support fragment, framework fragment,
         * Activity context, any other context. Only the first three pass requestCode. A context
         * that is not an Activity starts the screen without one, so no result comes back.
         */
        @Override
        public org.a.a.a.e ji(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, cXw);
                } else {
                    if (aii instanceof Activity) {
                        androidx.core.app.a_2.a(((Activity) aii), intent, requestCode, cXw);
                    } else {
                        aii.startActivity(intent, cXw);
                    }
                }
            }
            return new org.a.a.a.e(aii);
        }

    }

}
