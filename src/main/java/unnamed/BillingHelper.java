/*
 * Contract between the screens and billing: listeners for pro status and purchase results, a
 * connect call that runs a callback once connected, syncing and teardown, and a purchase entry
 * point for each plan.
 */
package unnamed;

import android.app.Activity;

/** The screens' view of the billing client (ProStatusController). */
public interface BillingHelper {
    void setStatusListener(ProStatusListener listener);

    void setListener(PurchaseCallback listener);

    void connect(Runnable onConnected);

    void sync();

    void release();

    void dispose();

    void purchase(Activity activity, PurchaseCallback callback);

    void purchaseMonth(Activity activity, PurchaseCallback callback);

    void purchaseYear(Activity activity, PurchaseCallback callback);

    void purchaseLifetime(Activity activity, PurchaseCallback callback);
}
