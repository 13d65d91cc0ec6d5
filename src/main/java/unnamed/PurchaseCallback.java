/*
 * Callback that receives whether a purchase flow ended in success.
 */
package unnamed;

/** Result of a purchase flow. */
public interface PurchaseCallback {
    void onPurchaseResult(boolean success);
}
