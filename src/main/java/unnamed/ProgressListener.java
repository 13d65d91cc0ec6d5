package unnamed;

/**
 * Told the percentage of an upload sent so far, and asked whether the upload should stop.
 */
public interface ProgressListener {

    void onProgress(float progress);

    boolean isCancelled();
}
