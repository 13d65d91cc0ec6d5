/*
 * Implements BillingHelper with no store behind it. The connection, listener and sync methods do
 * nothing, and each purchase method calls its callback at once with false. Both status checks
 * return one static flag shared by every instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.star.video.vlogstar.editor.AppComponent;

/**
 * Stand-in for Play billing: the user is always unpaid and every purchase fails. Only a test's own
 * call to setPaidForTest may set "paid".
 */
public class ProStatusController implements BillingHelper {
    /**
     * Because the flag is static, one value answers every isPro and isPurchased call, whatever
     * AppComponent or product id is passed. It stays false until setPaidForTest changes it.
     */
    private static boolean paid;

    public ProStatusController(Context context) {
    }

    /** Test-only: lets a test act as a paying user. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static boolean isPro(AppComponent app) {
        return paid;
    }

    public static boolean isPurchased(AppComponent app, String productId) {
        return paid;
    }

    @Override
    public void setStatusListener(ProStatusListener listener) {
    }

    @Override
    public void setListener(PurchaseCallback listener) {
    }

    @Override
    public void connect(Runnable onConnected) {
    }

    @Override
    public void sync() {
    }

    @Override
    public void release() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void purchase(Activity activity, PurchaseCallback callback) {
        // The callback runs synchronously on the caller's thread, before purchase returns.
        callback.onPurchaseResult(false);
    }

    @Override
    public void purchaseMonth(Activity activity, PurchaseCallback callback) {
        callback.onPurchaseResult(false);
    }

    @Override
    public void purchaseYear(Activity activity, PurchaseCallback callback) {
        callback.onPurchaseResult(false);
    }

    @Override
    public void purchaseLifetime(Activity activity, PurchaseCallback callback) {
        callback.onPurchaseResult(false);
    }
}
