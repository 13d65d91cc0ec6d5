/*
 * Lets filters and themes report whether they cost money and which product unlocks them.
 */
package unnamed;

/** A filter or theme of the style screen that may need a purchase. */
public interface StyleItem {
    boolean isPaid();

    /** Shows the PRO badge. */
    default boolean isPro() {
        return isPaid();
    }

    String getProductId();
}
