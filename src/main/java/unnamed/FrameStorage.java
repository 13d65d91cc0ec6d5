/*
 * Writes rendered frames to files named 0.jpg, 1.jpg and so on, in a folder under the project
 * directory, and decodes them on request by index. The count is guarded by the object's lock
 * because frames arrive on the renderer's thread while readers may be elsewhere. cancel stops
 * further frames and deletes the frames kept.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Rendered frames kept as numbered JPEG files in a folder of the project (frames of a whole
 * project would not fit in memory), read back one at a time by index.
 */
public class FrameStorage {
    private final File dir;
    private int count;
    private int speedSetting;
    private boolean cancelled;

    public FrameStorage(int projectId, String name) {
        dir = new File(ProjectPaths.getProjectDirectory(projectId), name);
        // A new storage with the same name first removes frames left by an earlier run.
        clear();
        dir.mkdirs();
    }

    /** Appends a frame (from the renderer's thread); frames after cancel are dropped. */
    public void addFrame(Bitmap frame) {
        // Only the check is locked; the JPEG is written outside the lock, so readers aren't held
        // up by compression.
        synchronized (this) {
            if (cancelled) {
                return;
            }
        }
        // The file is named after the current count, so frames are numbered in arrival order.
        try (OutputStream out = new FileOutputStream(new File(dir, count + ".jpg"))) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            synchronized (this) {
                // Counted only after compress returns, so getFrame never reaches an index whose
                // file is still being filled. A failed write leaves the count unchanged, so the
                // next frame reuses the name.
                count++;
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    public synchronized int getFrameCount() {
        return count;
    }

    /** The frame at index, or null when there is none. */
    public Bitmap getFrame(int index) {
        // Decodes from disk on every call; nothing is kept in memory.
        return index >= 0 && index < getFrameCount() ? BitmapFactory.decodeFile(new File(dir, index + ".jpg").getPath()) : null;
    }

    /** The renderer's speed setting for these frames. */
    public void setSpeedSetting(int speedSetting) {
        this.speedSetting = speedSetting;
    }

    /** Takes no more frames and removes those kept. */
    public void cancel() {
        synchronized (this) {
            cancelled = true;
        }
        clear();
    }

    /** Removes the frames kept. */
    public synchronized void clear() {
        // listFiles gives null when the folder is missing, and the loop guard covers that.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        count = 0;
    }
}
