/*
 * Builds a list of sounds from one of three sources chosen by the option extra. A tapped sound
 * plays in a MediaPlayer, and Done writes the sound into the project and hands its id to the trim
 * screen. The option indexes ASSET_DIRS and TITLES in parallel, and a null directory means the
 * device's MediaStore tracks. Only one preview player exists at a time, because select,
 * pickSelected and onPause all release it through stopPreview. The added AudioData stays in picked
 * until the trim screen answers, so that a result other than OK can delete it again.
 */
package com.star.video.vlogstar.editor.ui.soundpicker;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.activity.BaseActivity;
import com.star.video.vlogstar.editor.ui.adapter.SoundPickerAdapter;
import com.star.video.vlogstar.editor.ui.trimmusic.TrimMusicActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.ProjectFinalizer;
import unnamed.SoundItem;

/**
 * Lists the bundled music (option 0), the device's tracks (1) or the bundled sounds (2). A tap
 * plays the sound; Done adds it to the project at the start time and opens it in the trim-music
 * screen, whose Cancel takes it out again.
 */
public class SoundPickerActivity extends BaseActivity {
    /**
     * Indexed by option in step with TITLES, so an option outside 0 to 2 throws an
     * ArrayIndexOutOfBoundsException in onCreate.
     */
    private static final String[] ASSET_DIRS = {"sounds/music", null, "sounds/effects"};
    private static final int[] TITLES = {R.string.sound_picker_music, R.string.sound_picker_tracks, R.string.sound_picker_sounds};
    /**
     * Request code that onActivityResult checks before acting on picked.
     */
    private static final int REQUEST_TRIM = 1;

    private int option;
    private long startTime;
    private VideoProject project;
    private List<SoundItem> items;
    SoundPickerAdapter adapter;
    SoundItem selected;
    private MediaPlayer preview;
    private AudioData picked;
    /**
     * Id counter shared by both loaders and by the recursion, so every item, group or child, gets
     * a distinct id for the adapter's selection.
     */
    private int nextId;

    public static Intent createIntent(Context context, int option, long startTime, int projectId) {
        return new Intent(context, SoundPickerActivity.class).putExtra("sound_option", option)
                .putExtra("start_time", startTime).putExtra("video_id", projectId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_picker);
        option = getIntent().getIntExtra("sound_option", 0);
        startTime = getIntent().getLongExtra("start_time", 0);
        try {
            // If the lookup fails, project stays null and pickSelected later returns without
            // adding anything.
            project = getDatabaseHelper().videoProjectDao().findById(getIntent().getIntExtra("video_id", 0));
        } catch (Exception e) {
            Logger.logException(e);
        }
        ((TextView) findViewById(R.id.tvSoundPickerTitle)).setText(TITLES[option]);
        items = ASSET_DIRS[option] == null ? loadTracks() : loadAssets(ASSET_DIRS[option]);
        adapter = new SoundPickerAdapter(this, items);
        ExpandableListView list = findViewById(R.id.lvSounds);
        list.setAdapter(adapter);
        // A group row selects only when it is itself a sound; for a folder group the listener
        // returns false, so ExpandableListView expands or collapses it as usual.
        list.setOnGroupClickListener((parent, view, group, id) -> items.get(group).isSound() && select(items.get(group)));
        list.setOnChildClickListener((parent, view, group, child, id) -> select(items.get(group).getChildren().get(child)));
        findViewById(R.id.sound_picker_cancel_button).setOnClickListener(view -> finish());
        findViewById(R.id.sound_picker_done_button).setOnClickListener(view -> pickSelected());
    }

    /** Files are sounds, folders groups of sounds; names without extension, underscores as spaces. */
    private List<SoundItem> loadAssets(String dir) {
        List<SoundItem> list = new ArrayList<>();
        try {
            for (String name : getAssets().list(dir)) {
                String path = dir + "/" + name;
                String[] children = getAssets().list(path);
                // For example "city_night.mp3" becomes "city night", because the regex drops the
                // last dot and everything after it. Asset items get duration 0, and their length
                // is measured later in pickSelected.
                SoundItem item = new SoundItem(nextId++, name.replaceAll("\\.[^.]*$", "").replace('_', ' '),
                        children.length == 0 ? path : null, 0);
                if (children.length > 0) {
                    // The recursion uses the same nextId, so children get ids after their group's.
                    item.getChildren().addAll(loadAssets(path));
                }
                list.add(item);
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
        return list;
    }

    /** The device's music, by title. */
    private List<SoundItem> loadTracks() {
        List<SoundItem> list = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        // Try-with-resources closes the cursor. Only rows flagged as music are queried, sorted by
        // title, and a null cursor is handled by the loop guard.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow columns: title, file path, duration in ms.
                list.add(new SoundItem(nextId++, cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
            }
        } catch (RuntimeException e) {
            // A failed query is logged, and the list keeps whatever rows were read before the
            // failure.
            Logger.logException(e);
        }
        return list;
    }

    /** Selects the sound and plays it. */
    boolean select(SoundItem item) {
        selected = item;
        adapter.setSelectedId(item.getId());
        stopPreview();
        preview = new MediaPlayer();
        try {
            // Device tracks carry absolute paths. Anything else is an asset path, opened through
            // an AssetFileDescriptor whose offset and length mark the sound inside the app
            // package.
            if (item.getFile().startsWith("/")) {
                preview.setDataSource(item.getFile());
            } else {
                AssetFileDescriptor fd = getAssets().openFd(item.getFile());
                preview.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            }
            // prepare runs synchronously. A failure is only logged, and the item stays selected.
            preview.prepare();
            preview.start();
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Always true, so the list treats every click that reaches here as handled.
        return true;
    }

    private void stopPreview() {
        if (preview != null) {
            preview.release();
            preview = null;
        }
    }

    /** Adds the selected sound whole, at the start time, and opens it for trimming. */
    void pickSelected() {
        if (selected == null || project == null) {
            return;
        }
        stopPreview();
        String file = selected.getFile();
        int duration = selected.getDuration();
        try {
            // If measuring fails, duration stays at its old value, such as 0, and the sound is
            // still added.
            if (duration <= 0) {
                duration = (int) (file.startsWith("/") ? MediaUtils.getDuration(file) : MediaUtils.getLength(getAssets().openFd(file)));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        ProjectFinalizer finalizer = new ProjectFinalizer();
        finalizer.setProject(project);
        // picked is kept so that a trim screen that does not return OK can remove this exact
        // entry.
        picked = finalizer.addSound(selected.getName(), option, file, startTime, duration, 0, duration, 0, 0);
        finalizer.save();
        startActivityForResult(new Intent(this, TrimMusicActivity.class).putExtra("audio_id", picked.getId()), REQUEST_TRIM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, or results that arrive when nothing was added, are ignored.
        if (requestCode != REQUEST_TRIM || picked == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Passes success on to the caller and closes the picker, leaving the sound in the
            // project.
            setResult(RESULT_OK);
            finish();
            return;
        }
        try {
            // Any other result, including RESULT_CANCELED from Back, removes the sound added by
            // pickSelected.
            picked.delete();
        } catch (Exception e) {
            Logger.logException(e);
        }
        picked = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the preview so it stops playing once the activity is paused, for example while
        // the trim screen is open.
        stopPreview();
    }
}
