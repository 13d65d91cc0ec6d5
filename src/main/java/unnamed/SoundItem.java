/*
 * Forms the tree the sound picker shows: a folder holds its sounds in children, and a folder is
 * told apart from a sound only by a null file.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A row of the sound picker: a sound (a file or a bundled asset), or a group of sounds. */
public class SoundItem {
    private final int id;
    private final String name;
    private final String file;
    private final int duration;
    /**
     * Created empty and mutable; callers fill it after construction, since the constructor takes
     * no children.
     */
    private final List<SoundItem> children = new ArrayList<>();

    /** A folder of sounds when file is null. */
    public SoundItem(int id, String name, String file, int duration) {
        this.id = id;
        this.name = name;
        this.file = file;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }

    public int getDuration() {
        return duration;
    }

    /** As SoundPickerAdapter reads it: true for a sound of the list, false for a folder (bold, with the expand arrow). */
    public boolean isSound() {
        // Depends only on file, so a sound with an empty name or zero duration still counts as a
        // sound.
        return file != null;
    }

    public List<SoundItem> getChildren() {
        return children;
    }
}
