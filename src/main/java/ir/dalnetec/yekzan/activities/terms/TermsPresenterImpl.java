/*
 * Relays between the terms view and TermsInteractorImpl, which its constructor creates and links
 * back to this presenter. loadTerms shows the loader before asking the interactor, and errors
 * reach the view before the loader is hidden.
 */
package ir.dalnetec.yekzan.activities.terms;

import ir.dalnetec.yekzan.interfaces.ProfileCallbacks;
import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * view must be set through proceedNext before loadTerms or any result arrives.
 */
public class TermsPresenterImpl implements ProfileCallbacks.StepThreeListener {

    private ProfileCallbacks.StepFinalListener view;
    private ProfileCallbacks.StepTwoListener interactor;

    public TermsPresenterImpl() {
        //get instance
        interactor = new TermsInteractorImpl();
        //pass listener
        interactor.proceedNext(this);
    }

    @Override
    public void proceedNext(ProfileCallbacks.StepFinalListener callback) {
        view = callback;
    }

    @Override
    public void loadTerms() {
        // The loader goes up first because a cached copy can come back synchronously inside
        // interactor.loadTerms and call showTerms.
        view.showLoader();
        interactor.loadTerms();
    }

    @Override
    public void onTermsLoaded(String terms) {
        view.showTerms(terms);
    }

    @Override
    public void onResult(ResultMessage response) {
        // The view shows its retry panel and toast first, then the loader is hidden.
        view.onResult(response);
        view.hideLoader();
    }

}
