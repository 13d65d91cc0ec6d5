/*
 * Manages a project's sounds. addSound only queues new rows in memory, and save writes the queue.
 * Every write path then calls execute to delete or shorten sounds that fall outside the project's
 * duration. setProject must be called first, because the methods that use the project read that
 * field.
 */
package unnamed;

import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Puts a project's sounds together for playing and saving. */
public class ProjectFinalizer {
    private VideoProject project;
    /**
     * Holds the sounds from addSound that are not yet written; save empties it after writing.
     */
    private final List<AudioData> added = new ArrayList<>();

    /** Told the project's sounds for the player: all of them, and the same in the order they start. */
    public interface AudioCallback {
        void onAudioListLoaded(Collection<AudioData> audioList);

        void onSortedMusicListLoaded(List<AudioData> musicList);
    }

    /** Hands the project's sounds to the player through the callback. */
    public void loadAudio(AudioCallback callback) {
        // The same start-ordered list goes to both callbacks.
        List<AudioData> sounds = getSortedMusicList(project);
        callback.onAudioListLoaded(sounds);
        callback.onSortedMusicListLoaded(sounds);
    }

    /**
     * Writes a copy of the sound that starts where it ends; IllegalArgumentException when that is
     * at or past the project's end.
     */
    public AudioData copyAudio(AudioData sound) throws SQLException {
        // The copy starts where the original ends. A sound at 2000 lasting 3000 gives a copy at
        // 5000, which is refused if the project lasts 5000 or less.
        long start = sound.getStartTime() + sound.getDuration();
        if (start >= project.getDuration()) {
            throw new IllegalArgumentException("No room for a copy of the sound");
        }
        AudioData copy = new AudioData(sound);
        // Resetting the id lets create store the copy as a separate row.
        copy.setId(0);
        copy.setStartTime(start);
        DatabaseHelper.getInstance().audioDao().create(copy);
        return copy;
    }

    public void setProject(VideoProject project) {
        this.project = project;
    }

    /**
     * Fits the project's sounds to its length after the clips changed: a sound that starts at or
     * past the end is deleted, one that runs past the end is cut there.
     */
    public void execute() {
        int length = project.getDuration();
        for (AudioData sound : project.getSoundList()) {
            try {
                // With a length of 10000, a sound starting at 10000 is deleted. One starting at
                // 8000 and lasting 3000 is cut to 2000, and its offsetEnd becomes offsetStart plus
                // 2000.
                if (sound.getStartTime() >= length) {
                    sound.delete();
                } else if (sound.getStartTime() + sound.getDuration() > length) {
                    sound.setDuration((int) (length - sound.getStartTime()));
                    sound.setOffsetEnd(sound.getOffsetStart() + sound.getDuration());
                    sound.update();
                }
            } catch (SQLException e) {
                // A row that fails is logged and skipped, so the remaining sounds are still
                // fitted.
                Logger.logException(e);
            }
        }
    }

    /** The project's sounds in the order they start. */
    public static List<AudioData> getSortedMusicList(VideoProject project) {
        List<AudioData> sounds = new ArrayList<>(project.getSoundList());
        // Sorts a copy, so the project's own list keeps its order. Equal start times keep their
        // relative order, because Collections.sort is stable.
        Collections.sort(sounds, (a, b) -> Long.compare(a.getStartTime(), b.getStartTime()));
        return sounds;
    }

    /** The project's clips changed: its sounds are fitted to its length again. */
    public void notifyChanged() {
        execute();
    }

    /**
     * A new sound of the project, written by save(): the part offsetStart..offsetEnd (ms) of the
     * file plays from startTime. A relative path names a bundled asset.
     */
    public AudioData addSound(String title, int type, String path, long startTime, int duration,
                              int offsetStart, int offsetEnd, int fadeIn, int fadeOut) {
        AudioData sound = new AudioData(title, type, path, startTime, duration, offsetStart, offsetEnd, fadeIn, fadeOut);
        sound.setFromAssets(!path.startsWith("/"));
        sound.setProject(project);
        added.add(sound);
        return sound;
    }

    /** Writes the added sounds, then fits all sounds to the project's length. */
    public void save() {
        try {
            for (AudioData sound : added) {
                DatabaseHelper.getInstance().audioDao().create(sound);
            }
        } catch (SQLException e) {
            Logger.logException(e);
        }
        // The first failed create ends the loop, and the queue is cleared anyway, so unwritten
        // sounds are dropped rather than retried.
        added.clear();
        execute();
    }

    public void setVolume(AudioData sound, int volume) {
        // Only changes the object; nothing is written until saveAudio.
        sound.setVolume(volume);
    }

    /** Writes a changed sound, then fits all sounds to the project's length. */
    public void saveAudio(AudioData sound) {
        try {
            sound.update();
        } catch (SQLException e) {
            Logger.logException(e);
        }
        execute();
    }
}
