package ir.dalnetec.yekzan.interfaces;

public interface ErrorHandler {
    /**
     * onError takes no detail; showError carries the message text.
     */
    void onError();

    void showError(String error);
}
