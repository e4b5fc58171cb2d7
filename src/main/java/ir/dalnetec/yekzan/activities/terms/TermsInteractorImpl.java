/*
 * Sits between the presenter and the network, caching the terms in AppPreferences. loadTerms
 * delivers a cached copy at once and still fetches a fresh one. The fresh copy always replaces the
 * cache, but it reaches the presenter only when no cached copy was shown. Errors are always passed
 * on.
 */
package ir.dalnetec.yekzan.activities.terms;

import android.text.TextUtils;

import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.interfaces.ProfileCallbacks;
import ir.dalnetec.yekzan.model.ResultMessage;

public class TermsInteractorImpl implements ProfileCallbacks.StepTwoListener {

    private ProfileCallbacks.StepThreeListener presenter;
    private ProfileCallbacks.StepOneListener remoteSource;
    /**
     * True when the next network result must be forwarded; reset on each loadTerms call.
     */
    private boolean forwardResults = true;

    public TermsInteractorImpl() {
        //get remote connection
        remoteSource = new TermsRemoteSourceImpl();
        //pass listener
        remoteSource.proceed(this);
    }

    @Override
    public void proceedNext(ProfileCallbacks.StepThreeListener callback) {
        presenter = callback;
    }

    @Override
    public void loadTerms() {
        // Example: cached text exists, so it is shown right away and forwardResults becomes false.
        // The later network reply only updates the cache, for the next visit.
        if( !TextUtils.isEmpty(AppPreferences.getTerms()) ){
            forwardResults = false;
            presenter.onTermsLoaded(AppPreferences.getTerms());
        }
        else {
            forwardResults = true;
        }
        remoteSource.loadTerms();
    }

    @Override
    public void onTermsLoaded(String terms) {
        AppPreferences.setTerms(terms);
        if(forwardResults)
            presenter.onTermsLoaded(terms);
    }

    @Override
    public void onResult(ResultMessage response) {
        presenter.onResult(response);
    }
}
