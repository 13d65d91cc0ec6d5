/*
 * Holds one filter list row: the FilterType, a changeable strength and a paid flag that is set on
 * the row rather than read from the type; the product id, icon and title all come from the type.
 */
package unnamed;

/** A row of the style screen's filter list: the filter and the strength chosen for it (-1 for none yet). */
public class FilterItem implements StyleItem {
    private final FilterType type;
    private float intensity;
    /**
     * isPaid answers from this flag, which starts false and may differ from the type's own paid
     * value.
     */
    private boolean paid;

    public FilterItem(FilterType type, float intensity) {
        this.type = type;
        this.intensity = intensity;
    }

    public FilterType getType() {
        return type;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public boolean isPaid() {
        return paid;
    }

    @Override
    public String getProductId() {
        return type.getProductId();
    }

    public int getIconResId() {
        return type.getIconResId();
    }

    /**
     * Returns the title's string resource id, not text.
     */
    public int getName() {
        return type.getTitleRes();
    }
}
