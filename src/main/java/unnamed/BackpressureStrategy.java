package unnamed;

/**
 * Holds only the mode constants. What each mode does is decided wherever a constant is read.
 */
public enum BackpressureStrategy {
    MISSING,
    ERROR,
    BUFFER,
    DROP,
    LATEST
}
