/*
 * Classifies HTTP status codes for the share clients.
 */
package unnamed;

/**
 * HTTP status codes as the share clients read them.
 */
public final class StatusCodes {

    private StatusCodes() {
    }

    /** Anything outside 2xx is an error. */
    public static boolean isError(int statusCode) {
        // Both bounds are inclusive, so 200 and 299 pass while 199, 302 and 404 count as errors.
        return statusCode < 200 || statusCode > 299;
    }
}
