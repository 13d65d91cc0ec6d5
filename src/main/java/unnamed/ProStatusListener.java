package unnamed;

/** Told when the Pro status reported by billing changes. */
public interface ProStatusListener {
    void onStateChanged(boolean state);
}
