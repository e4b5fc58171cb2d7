package ir.dalnetec.yekzan.interfaces;

public interface ErrorHandler {
    /**
     * onError takes no detail; onPaymentPage carries the bank page address.
     */
    void onError();

    void onPaymentPage(String url);
}
