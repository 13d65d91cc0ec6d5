/*
 * Drives a ClipSaveTask configured for size, frame rate, filter, strength, theme and an optional
 * time range, and relays its outcome. The listener receives frames straight from the task, while
 * this object forwards progress, cancel, failures and the finished path to it. Only the latest
 * task is kept for cancel.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.star.video.vlogstar.editor.entity.VideoProject;

/**
 * Renders the project (or a range of it) as Bitmaps at a frame rate, for the GIF export and its
 * preview: an export without sound whose frames go to the listener as well; the video it writes
 * is a by-product the listener gets in onComplete.
 */
public class GifFrameExtractor implements ClipSaveTask.ResultListener, ClipSaveTask.ProgressListener {
    private final Context context;
    private final Listener listener;
    private ClipSaveTask task;

    public interface Listener {
        void onComplete(String path);

        /**
         * Default no-ops, so a listener may handle only the required events.
         */
        default void onError(int errorCode) {
        }

        default void onSpeedSetting(int speedSettingValue) {
        }

        void onCancel();

        void onProgress(int progress);

        void onFrame(Bitmap frame);
    }

    public GifFrameExtractor(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Start and end are in ms on the project's timeline; -1 leaves them open. */
    public ClipSaveTask start(VideoProject project, int width, int height, int fps, FilterType filter, float filterStrength,
                              ThemeType theme, int startMs, int endMs) {
        task = new ClipSaveTask(context, project, 9, ProjectSettings.getInstance(), project.getOrientation());
        task.setWidth(width);
        task.setHeight(height);
        task.setFrameRate(fps);
        task.setFilter(filter);
        task.setTheme(theme);
        task.setFilterStrength(filterStrength);
        // Zero and -1 both leave the ends open, because only positive times are set.
        if (startMs > 0) {
            task.setStartTime(startMs);
        }
        if (endMs > 0) {
            task.setEndTime(endMs);
        }
        // Frames go straight to the listener, not through this object.
        task.frameListener = listener;
        task.setResultListener(this);
        task.setProgressListener(this);
        task.start();
        return task;
    }

    public void cancel() {
        // Does nothing before start.
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onStatus(int errorCode, boolean success) {
        // Success is not forwarded here; it arrives through onComplete with the path.
        if (!success) {
            listener.onError(errorCode);
        }
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }

    @Override
    public void onComplete(int method, String path) {
        // The method argument is dropped.
        listener.onComplete(path);
    }

    @Override
    public void onProgress(int percentage) {
        listener.onProgress(percentage);
    }
}
