/*
 * Presents the editor screen's project: it tracks the selected clip, builds the timeline's frame
 * list on an io thread and passes it to the frame picture loader, and runs the clip, text and
 * sound edits. Most edits follow one pattern: an undo snapshot is taken through ProjectHistory,
 * the frame loader is paused, the change runs on Schedulers.io, and the result reaches the
 * attached view on the main thread, with each subscription registered through addDisposable.
 * Imports go through ClipImporter, which reports back through the ImportListener methods. The
 * project object taken before an import or undo is handed to the observer along with the result.
 * Texts and sounds are read from the database into bubbles that the view's timeline draws.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.support.v7.widget.RecyclerView;

import com.star.video.vlogstar.editor.AppComponent;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoClipManager;
import com.star.video.vlogstar.editor.entity.VideoFrame;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.common.widget.VideoTimelineView;
import com.star.video.vlogstar.editor.models.data.db.VideoProjectInfo;
import com.star.video.vlogstar.editor.ui.adjustdisplay.AdjustDisplayFragment;
import com.star.video.vlogstar.editor.ui.delete_clips.DeleteClipsFragment;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.resize.ResizeVideoFragment;
import com.star.video.vlogstar.editor.ui.speedvideo.SpeedVideoFragment;
import com.star.video.vlogstar.editor.ui.tiltshift.TiltShiftFragment;
import com.star.video.vlogstar.editor.ui.trimvideo.TrimVideoFragment;
import com.star.video.vlogstar.editor.video.ClipImporter;
import com.star.video.vlogstar.editor.video.VideoFrameLoader;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.j256.ormlite.misc.BaseDaoEnabled;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.BasePresenter;
import unnamed.BubbleItem;
import unnamed.DisplayUtils;
import unnamed.FeatureType;
import unnamed.Logger;
import unnamed.PickedMedia;
import unnamed.ProStatusController;
import unnamed.ProjectExporter;
import unnamed.ProjectFinalizer;
import unnamed.ProjectHistory;
import unnamed.ProjectPaths;
import unnamed.ReverseVideoGenerator;
import unnamed.TaskExecutor;
import unnamed.TextTrack;
import unnamed.ToolItem;
import unnamed.ToolbarItem;
import unnamed.ToolbarItemLoader;
import unnamed.Transitions;
import unnamed.SoundTrack;

/**
 * The editor's work on its project: the selected clip, the timeline frames, moving and importing
 * clips, and undo. The tools of later screens add their members here.
 */
public class EditVideoPresenter extends BasePresenter<EditVideoActivity> implements ClipImporter.ImportListener {

    /** Told when the timeline's frames are read, with the bubbles and the waveform drawn over them. */
    public interface FramesCallback {
        void onFramesLoaded(List<VideoFrame> frames, List<BubbleItem> bubbles, float[] waveform);
    }

    /**
     * Assigned only by the constructor; every edit below changes this one object rather than
     * replacing it.
     */
    VideoProject project;
    final DatabaseHelper database = DatabaseHelper.getInstance();
    /**
     * Null until selectClip finds a clip, and undo sets it back to null. While it is null,
     * onToolSelected refuses the clip tools, except Reverse when a sound is selected.
     */
    VideoClip currentClip;
    List<VideoFrame> frames = new ArrayList<>();
    // The text and sound bubbles over the timeline and the sound waveform; the text and sound tools fill them.
    final List<BubbleItem> bubbles = new ArrayList<>();
    float[] waveform;
    /**
     * The constructor registers this presenter's listener on it. Edits pause it through
     * prepareForEdit, onFramesLoaded feeds it, and detachView releases it.
     */
    final VideoFrameLoader frameLoader = new VideoFrameLoader();
    // The project as it was when the running import started.
    private VideoProject beforeImport;

    /**
     * The listener holds this presenter, so the loaded frame pictures are reported back here.
     */
    EditVideoPresenter(VideoProject project) {
        this.project = project;
        frameLoader.setOnFrameLoadedListener(new FrameUpdateListener(this));
    }

    @Override
    public void detachView() {
        // The loader is released before the base class detaches the view, which ends the picture
        // loading that the constructor's listener reports.
        frameLoader.release();
        super.detachView();
    }

    public VideoClip getSelectedClip() {
        return currentClip;
    }

    /** Makes the clip at this place the selected one; a place without a clip changes nothing. */
    void selectClip(int pos) {
        // A place past the end, or one without a clip, gives null, and the selection then stays as
        // it was.
        VideoClip clip = project.getClipByIndex(pos);
        if (clip != null) {
            currentClip = clip;
            // The view is told only when the selection really changed.
            getView().onClipSelected(clip);
        }
    }

    /** Saves the order the clip strip was dragged into; the selected clip is the one that moved. */
    void reorder(int fromPosition) {
        // The strip shows a copy while the worker changes the project's list.
        getView().clipsAdapter.bindClips(new ArrayList<>(project.getClipList()), currentClip != null ? currentClip.getOrder() : RecyclerView.NO_POSITION);
        // The move itself is handed to TaskExecutor with the place the drag started from.
        TaskExecutor.execute(new ClipMoveTask(this, fromPosition));
    }

    /** Keeps the project as it is now, so that Undo can bring it back after the coming edit. */
    void saveUndoState() {
        // The snapshot is keyed by the project, which is what undo looks up through hasSnapshot.
        ProjectHistory.getInstance().saveSnapshot(project);
    }

    /** Stops loading frame pictures while an edit changes the frames. */
    void prepareForEdit() {
        // Both edit and undo call this on the io thread, inside their callables, before the change
        // runs.
        frameLoader.pause();
    }

    /** Reads the frames anew on an io thread, then hands them to the timeline. */
    void reloadTimeline() {
        // FrameLoader does the reading. subscribeOn keeps it on io, and FrameListObserver receives
        // the list on the main thread together with a listener bound to the current view.
        addDisposable(Single.create(new FrameLoader(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FrameListObserver(this, new FramesLoadedListener(getView()))));
    }

    /** The frames of all clips in play order; a clip without frames gets them made first. */
    List<VideoFrame> loadFrames() throws Exception {
        // The frames are listed clip by clip in the project's clip order. For example, with clip A
        // (two frames) and clip B (none), B's frames are generated and the list becomes A1, A2,
        // then B's frames.
        List<VideoFrame> list = new ArrayList<>();
        for (VideoClip clip : project.getClipList()) {
            if (clip.getVideoFrames().isEmpty()) {
                // Generation fills the clip's own frame list, which is read right after.
                VideoClipManager.generateVideoFrames(clip);
            }
            list.addAll(clip.getVideoFrames());
        }
        return list;
    }

    /** Starts loading the pictures of the frames the timeline shows. */
    void onFramesLoaded(List<VideoFrame> frames) {
        // Only the pictures are loaded here; the frame list itself comes from loadFrames.
        frameLoader.loadFrames(frames);
    }

    /** Brings the project back as it was before the last edit. */
    void undo() {
        // Without a snapshot nothing happens, and the selection is kept.
        if (!ProjectHistory.getInstance().hasSnapshot(project)) {
            return;
        }
        // The project as it is before the restore is handed to the observer along with the
        // restored result.
        VideoProject before = new VideoProject(project);
        // Cleared on the main thread before the restore starts, so the clip tools ask for a new
        // selection afterwards.
        currentClip = null;
        addDisposable(Single.fromCallable(() -> {
            // Pausing inside the callable makes the pause happen on io, just before the restore.
            prepareForEdit();
            // The restore's result becomes the Single's value. doOnSubscribe shows the progress,
            // and doFinally hides it after success or error alike.
            return ProjectHistory.getInstance().restore(project);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ShowProgressConsumer(this, R.string.progress_please_wait))
                .doFinally(new HideProgressRunnable(this))
                .subscribeWith(new OrientationChangeObserver(this, before)));
    }

    /** Imports the picked files as clips from this place on. */
    void importClips(List<PickedMedia> files, int position) {
        // The snapshot comes first, so Undo returns the project to its state before any imported
        // clip.
        saveUndoState();
        // Kept so that onClipsImported can hand the pre-import project to its observer.
        beforeImport = new VideoProject(project);
        ClipImporter importer = new ClipImporter(getView(), project);
        // This presenter receives the importer's onStarted, onError and onClipsImported calls.
        importer.setListener(this);
        importer.importClips(files, position);
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onError(Exception e) {
        // The import may finish after the screen has gone, so the error is shown only to an
        // attached view.
        if (isViewAttached()) {
            getView().showImportError(e);
        }
    }

    /** Logs the import, then reloads the project; its orientation may come from the first clip. */
    @Override
    public void onClipsImported(List<VideoClip> clips, boolean multiple) {
        // ImportClipsTask runs on io. The map refreshes the project on that same thread before the
        // observer on the main thread sees the result.
        addDisposable(Single.create(new ImportClipsTask(this, clips)).map(ok -> {
            project.refresh();
            return ok;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new OrientationChangeObserver(this, beforeImport)));
    }

    // region Tools

    /** A pro tool the user was offered to unlock. */
    enum ToolType { TOOL_FLIP, TOOL_REVERSE, TOOL_VOICE }

    /** A new transition lasts this long (ms). */
    static final int TRANSITION_DURATION = 500;
    /**
     * The tool chosen for unlocking.
     */
    ToolType pendingTool;
    VideoProjectInfo projectInfo;
    // The project's sounds; told when the clips change.
    final ProjectFinalizer audioManager = new ProjectFinalizer();
    /**
     * Filled by loadTools. onToolSelected indexes it by toolbar position, so those positions must
     * match the last loadTools.
     */
    final List<ToolItem> tools = new ArrayList<>();

    private AppComponent appComponent() {
        return VlogStarApp.get(getView()).getAppComponent();
    }

    /**
     * The toolbar's tools in the order the settings keep, those switched off there left out; pro
     * tools carry the pro label while the user has not paid.
     */
    List<ToolItem> loadTools() {
        // Pro status is read once per load, so a purchase shows only after the next load.
        boolean paid = ProStatusController.isPro(appComponent());
        // the adapter's pages hold this one list
        tools.clear();
        for (ToolbarItem item : new ToolbarItemLoader(appComponent()).loadItems()) {
            if (item.isEnabled()) {
                // The label flag is true only for a pro feature of an unpaid user: a pro tool gets
                // true while unpaid and false once paid, and a free tool always gets false.
                tools.add(new ToolItem(item.getFeature(), project.hasClips(), item.getFeature().isPro() && !paid));
            }
        }
        return tools;
    }

    /**
     * Opens the tool at this place of the toolbar. A pro tool of an unpaid user offers the unlock
     * dialog instead; unlocked skips that check. The clip tools act on the selected clip.
     */
    void onToolSelected(int position, boolean unlocked) {
        // The position is an index into the list that loadTools last built.
        FeatureType feature = tools.get(position).getFeature();
        // Copy with an overlay item selected copies that item, and the clip is left alone.
        if (feature == FeatureType.TOOLBAR_COPY && getView().getOverlay().getSelectedItem() != null) {
            getView().copySelectedItem();
            return;
        }
        // Reverse takes a sound selected on the timeline before the selected clip
        AudioData sound = feature == FeatureType.TOOLBAR_REVERSE ? selectedSound() : null;
        // Voice, Music and Text work without a selected clip. Every other tool needs one, except
        // Reverse with a selected sound. For example, Rotate with nothing selected only shows the
        // message dialog.
        if (feature != FeatureType.TOOLBAR_VOICE && feature != FeatureType.TOOLBAR_MUSIC && feature != FeatureType.TOOLBAR_TEXT && currentClip == null && sound == null) {
            getView().showMessageDialog(feature.getTitle(), R.string.edit_select_clip_message);
            return;
        }
        // Passing unlocked, or being a paid user, skips the dialog.
        if (feature.isPro() && !unlocked && !ProStatusController.isPro(appComponent())) {
            // Flip gets its own dialog listener; every other pro tool gets the Reverse listener.
            DisplayUtils.showUnlockDialog(getView(), appComponent(), feature, feature == FeatureType.TOOLBAR_FLIP
                    ? new FlipToolDialogListener(this) : new ReverseToolDialogListener(this), getView().shouldShowAds());
            return;
        }
        // From here on the clip tools may assume currentClip is set, because of the guard above.
        switch (feature) {
            case TOOLBAR_MUSIC:
                getView().onMusicToolSelected();
                break;
            case TOOLBAR_TRANSITION:
                getView().showTransitionPicker();
                break;
            case TOOLBAR_VOICE:
                getView().startVoiceTool();
                break;
            case TOOLBAR_TEXT:
                getView().onTextToolSelected();
                break;
            case TOOLBAR_ROTATE:
                rotateClip();
                break;
            case TOOLBAR_FLIP:
                applyFlip();
                break;
            case TOOLBAR_COPY:
                copyClip();
                break;
            case TOOLBAR_REVERSE:
                if (sound != null) {
                    reverseSound(sound);
                } else {
                    applyReverse();
                }
                break;
            case TOOLBAR_DELETE:
                // Delete passes the clip's id, while the subscreens below pass its order.
                getView().openSubscreen(DeleteClipsFragment.newInstance(currentClip.getId()));
                break;
            case TOOLBAR_ADJUST_DISPLAY:
                getView().openSubscreen(AdjustDisplayFragment.newInstance(currentClip.getOrder()));
                break;
            case TOOLBAR_TILTSHIFT:
                getView().openSubscreen(TiltShiftFragment.newInstance(currentClip.getOrder()));
                break;
            case TOOLBAR_RESIZE:
                getView().openSubscreen(ResizeVideoFragment.newInstance(currentClip.getOrder()));
                break;
            case TOOLBAR_TRIM:
                getView().openSubscreen(TrimVideoFragment.newInstance(currentClip.getOrder()));
                break;
            case TOOLBAR_SPEED:
                getView().openSubscreen(SpeedVideoFragment.newInstance(currentClip.getOrder()));
                break;
            default:
                break;
        }
    }

    void showError(Throwable e) {
        // The error is always logged; the progress is hidden and the dialog shown only when a view
        // is attached.
        Logger.logError(e);
        if (isViewAttached()) {
            getView().hideProgress();
            DialogHelper.showErrorDialog(getView(), e);
        }
    }

    /** Runs the edit on io after an undo snapshot; the strip, timeline and player show the result. */
    private void edit(Callable<Boolean> change, Consumer<Boolean> log) {
        // Snapshot, pause and change all run in one callable on io, so the snapshot holds the
        // state just before the change.
        addDisposable(Single.fromCallable(() -> {
            saveUndoState();
            prepareForEdit();
            return change.call();
        }).doOnSuccess(log).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(changed -> getView().onClipRotated(currentClip), this::showError));
    }

    /** Turns the selected clip a quarter turn clockwise. */
    void rotateClip() {
        // The clip is captured here, so a selection change during the io work does not redirect
        // the edit.
        VideoClip clip = currentClip;
        addDisposable(Single.fromCallable(() -> {
            saveUndoState();
            // For example, 270 gives (270 + 90) % 360 = 0, so four turns return the clip to 0.
            clip.setRotateAngle((clip.getRotateAngle() + 90) % 360);
            clip.update();
            return true;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RotateObserver(this)));
    }

    /** Mirrors the selected clip (or mirrors it back); logged FLIP[id]. */
    void applyFlip() {
        VideoClip clip = currentClip;
        edit(() -> {
            // Each call toggles the flag, so a second flip restores the clip.
            clip.setFlipped(!clip.isFlipped());
            clip.update();
            // When getInfo returns null, appendLog is called first, and the second getInfo result
            // goes to projectInfo for the log consumer.
            if (database.projectInfoDao().getInfo(project) == null) {
                database.projectInfoDao().appendLog(project, "");
            }
            projectInfo = database.projectInfoDao().getInfo(project);
            return true;
        }, new FlipProjectInfoConsumer(this));
    }

    /** Puts a copy of the selected clip right after it; logged COPY[id]>copy. */
    void copyClip() {
        VideoClip clip = currentClip;
        // A one-element array lets the lambda hand the copy it made to the log consumer.
        VideoClip[] copy = new VideoClip[1];
        edit(() -> {
            audioManager.setProject(project);
            copy[0] = new VideoClip(clip);
            // The copy's id is zeroed, so it does not carry the original's id into create().
            copy[0].setId(0);
            // The copy goes right after the original. For example, a clip at order 2 gets its copy
            // at 3, and the clips from 3 on move one place later.
            insertClip(copy[0], clip.getOrder() + 1);
            return true;
        }, changed -> new ClipCopyConsumer(this, clip).accept(copy[0]));
    }

    /** Deletes the selected clip, and a transition it leaves at an end or beside another; logged DELETE[id]. */
    void deleteSelectedClip() {
        VideoClip clip = currentClip;
        edit(() -> {
            // The clips after the deleted one move one place earlier, then the transitions left
            // stranded are removed.
            project.deleteClipByIdAndDecrementClipsPos(clip.getId());
            project.swapClipsAndRemoveOddTransitions();
            return true;
        }, new ClipDeleteConsumer(this));
    }

    /** The project is shorter: its sounds are fitted to it. */
    void onClipDeleted() {
        // The sound manager is pointed at the project before it is told of the change.
        audioManager.setProject(project);
        audioManager.notifyChanged();
    }

    /** Writes the new clip at this place (the clips from there move one place on) with its frames. */
    void insertClip(VideoClip clip, int order) throws SQLException {
        // Every clip at or after the place moves one step and is written. For example, orders 0,
        // 1, 2 with an insert at 1 become 0, 2, 3, and the new clip takes 1.
        for (VideoClip other : project.getClipList()) {
            if (other.getOrder() >= order) {
                other.setOrder(other.getOrder() + 1);
                other.update();
            }
        }
        // The clip gets the clip DAO, its project and the freed place before create() writes its
        // row.
        clip.setDao(database.videoClipDao());
        clip.setProject(project);
        clip.setOrder(order);
        clip.create();
        // Frames are made only after the row exists, then the project's length and frames are
        // counted again.
        VideoClipManager.generateVideoFrames(clip);
        project.recountVideoDurationAndFrames();
    }

    /**
     * The selected transition takes this kind; a selected clip gets a new transition of this kind
     * to the next clip (none after the last clip or beside another transition).
     */
    void setTransition(Transitions.Type type) {
        VideoClip clip = currentClip;
        // The next clip is looked up by order, so null means the selected clip is last.
        VideoClip next = project.getClipByIndex(clip.getOrder() + 1);
        // A plain clip needs a following clip that is not a transition, while a selected
        // transition is always given the new kind. For example, selecting the last clip only shows
        // the message.
        if (!clip.isTransition() && (next == null || next.isTransition())) {
            getView().showMessageDialog(R.string.edit_toolbar_item_transition, R.string.transition_no_place_message);
            return;
        }
        edit(() -> {
            VideoClip transition = clip;
            if (!clip.isTransition()) {
                transition = new VideoClip();
                transition.setType(2);
                transition.setDuration(TRANSITION_DURATION);
                // The new transition is inserted right after the clip, which puts it between that
                // clip and the next one.
                insertClip(transition, clip.getOrder() + 1);
            }
            // The transition's kind is stored as the enum name in the codec field.
            transition.setCodec(type.name());
            transition.update();
            return true;
        }, changed -> {
        });
    }

    /** Writes the selected clip played backwards into a new file, then the clip plays that file. */
    void applyReverse() {
        VideoClip clip = currentClip;
        // The output is a new .mp4 path under the project's id, made before the work starts.
        String output = ProjectPaths.generateFilePath(project.getId(), ".mp4");
        // The progress is shown on the main thread; ReverseVideoCallback receives the generator's
        // result with the output path and the clip.
        getView().showProgress(R.string.reverse_progress);
        addDisposable(Single.fromCallable(() -> new ReverseVideoGenerator().reverseVideo(clip.getFile(), output))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ReverseVideoCallback(this, output, clip)));
    }

    private AudioData selectedSound() {
        // Only a sound bubble counts, so a selected text gives null.
        BubbleItem item = getView().videoTimelineView.getSelectedItem();
        return item instanceof SoundTrack ? (AudioData) item.getData() : null;
    }

    /** Writes the sound played backwards into a new file; a new sound of the project plays it. */
    void reverseSound(AudioData sound) {
        String output = ProjectPaths.generateFilePath(project.getId(), ".m4a");
        getView().showProgress(R.string.reverse_progress);
        // A sound from the assets is read through the AssetManager; any other sound gets null and
        // is read by its file path.
        addDisposable(Single.fromCallable(() -> new ReverseVideoGenerator().reverseAudio(sound.getFile(),
                sound.isFromAssets() ? getView().getAssets() : null, output))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ReverseAudioCallback(this, sound, output)));
    }

    /** A new sound of the project from these values (ms), written now after an undo snapshot. */
    BubbleItem createTrack(String title, int type, String path, long startTime, int duration, int offsetStart,
                           int offsetEnd, int fadeIn, int fadeOut) {
        // The snapshot is taken before the sound is added, and save writes it.
        saveUndoState();
        audioManager.setProject(project);
        AudioData sound = audioManager.addSound(title, type, path, startTime, duration, offsetStart, offsetEnd, fadeIn, fadeOut);
        audioManager.save();
        return new SoundTrack(sound);
    }

    /** The clip (kept for undo) now plays the reversed file; its frames are made again. */
    VideoClip createReversedClip(String path, VideoClip clip) throws SQLException {
        saveUndoState();
        // The clip's frames are removed, if they are not in use, before the file changes, so
        // frames of the old file do not stay on the clip.
        project.deleteClipFramesIfNotUsed(clip);
        clip.setFile(path);
        // The clip is marked as playing a service file, and the row is updated.
        clip.setServiceFile(true);
        clip.update();
        return clip;
    }

    /** The clip's sound volume (0..100); only a chosen one (apply) is written. */
    void setClipVolume(int volume, boolean apply) {
        // The volume work runs through TaskExecutor, with the apply flag deciding whether it is
        // written.
        TaskExecutor.execute(new VolumeChangeTask(this, apply, volume));
    }

    /**
     * The photo clip is rendered again at this length (ms), or with applyToAll every photo clip
     * and the project's photo length; an unchanged length renders nothing.
     */
    void setPhotoDuration(int duration, boolean applyToAll) {
        VideoClip clip = currentClip;
        List<VideoClip> photos = new ArrayList<>();
        for (VideoClip other : project.getClipList()) {
            // A photo is chosen only when its length differs. For example, with photo lengths
            // 2000, 3000 and 3000, a new length of 3000 and applyToAll, only the 2000 one is
            // rendered. Without applyToAll, only the selected clip can be chosen.
            if (other.isPhoto() && other.getDuration() != duration && (applyToAll || other == clip)) {
                photos.add(other);
            }
        }
        // When nothing needs rendering, no progress is shown and no undo snapshot is taken.
        if (photos.isEmpty()) {
            return;
        }
        getView().showProgress(R.string.progress_please_wait);
        edit(() -> {
            if (applyToAll) {
                // The project's photo length changes only for applyToAll.
                project.setPhotoDuration(duration);
            }
            ProjectExporter exporter = new ProjectExporter(project);
            for (VideoClip photo : photos) {
                // Each chosen photo is rendered again at the new length, then the project's length
                // and frames are counted again.
                exporter.exportPhoto(photo, duration);
            }
            project.recountVideoDurationAndFrames();
            return true;
        }, changed -> {
        });
    }

    // endregion

    // region Texts on the timeline

    /** A new text lasts this long (ms), as far as the project reaches. */
    static final int TEXT_DURATION = 3000;
    // Set by the first move of a drag (an undo snapshot is kept once per drag).
    boolean bubbleChanged;
    /**
     * The pixel x of the bubble's start, read at selection; every drag offset is added to it.
     */
    private float dragStartX;
    // The timeline that draws the bubbles.
    VideoTimelineView bubbleHolder;
    // The kind of the bubble last added, and whether it was selected (TrackAddedHandler).
    enum ItemType { TEXT, SOUND }
    ItemType itemType;
    boolean trackSelected;

    /** Reads the project's texts (and sounds) into the bubbles over the timeline and into the player. */
    void loadItems() {
        // Cleared first, so repeated loads do not add the same rows twice.
        bubbles.clear();
        try {
            // Both queries filter on the project_id column; texts come first, then sounds.
            for (SubtitleData text : database.textDao().queryForEq("project_id", project.getId())) {
                bubbles.add(new TextTrack(text));
            }
            for (AudioData sound : database.audioDao().queryForEq("project_id", project.getId())) {
                bubbles.add(new SoundTrack(sound));
            }
        } catch (SQLException e) {
            // On a database error, the bubbles read so far are still shown.
            Logger.logException(e);
        }
        // Stored here and then shown, on every load.
        bubbleHolder = getView().videoTimelineView;
        getView().showItems(bubbles);
    }

    /** A new, empty text from this time, written so that the text screen can load it by id. */
    SubtitleData createSubtitle(long startTime) throws SQLException {
        saveUndoState();
        SubtitleData text = new SubtitleData();
        text.setProject(project);
        text.setStartTime(startTime);
        text.setDuration(TEXT_DURATION);
        // For example, in a 10000 ms project, a start of 8000 with 3000 ms gives start 8000 and
        // duration 2000.
        long[] range = resolveSubtitleRange(this, text);
        text.setStartTime(range[0]);
        text.setDuration((int) range[1]);
        // create writes the row, which gives the text the id that the text screen loads it by.
        database.textDao().create(text);
        return text;
    }

    /** The text's start and duration kept inside the project: it ends at the project's end at the latest. */
    static long[] resolveSubtitleRange(EditVideoPresenter presenter, SubtitleData data) {
        long end = presenter.project.getDuration();
        // The start is clamped into 0..end. For example, -500 becomes 0, and 12000 in a 10000
        // project becomes 10000.
        long start = Math.max(0, Math.min(data.getStartTime(), end));
        // The end is cut at the project's end. For example, start 10000 gives duration 0, and
        // start 0 with 3000 gives 3000.
        return new long[]{start, Math.min(start + data.getDuration(), end) - start};
    }

    /** Saves the text with these values (a change from the text screen). */
    void saveSubtitle(SubtitleData subtitle, long startTime, int duration, boolean fade, boolean outlined) {
        // There is no subscribeOn, so the setters run on the calling thread before
        // SubtitleSaveCallback receives the text.
        addDisposable(Single.fromCallable(() -> {
            subtitle.setStartTime(startTime);
            subtitle.setDuration(duration);
            subtitle.setFade(fade);
            subtitle.setOutlined(outlined);
            return subtitle;
        }).subscribeWith(new SubtitleSaveCallback(this)));
    }

    /** Where the texts and sounds rows are written. */
    EditVideoPresenter dataStore() {
        // The texts and sounds are written by this presenter itself.
        return this;
    }

    /** Writes the text within its range (null: it was removed), then shows the bubbles anew. */
    void save(Object data, long[] range) {
        // The text is written only when a range is given; removeItem passes null, so that case
        // only reloads.
        if (data instanceof SubtitleData && range != null) {
            SubtitleData text = (SubtitleData) data;
            text.setStartTime(range[0]);
            text.setDuration((int) range[1]);
            try {
                // A failed update is logged, and the bubbles are still read anew.
                text.update();
            } catch (SQLException e) {
                Logger.logException(e);
            }
        }
        loadItems();
    }

    /** A copy of the text starting where it ends (within the project). */
    BubbleItem createSubtitleItem(SubtitleData data) throws SQLException {
        SubtitleData copy = new SubtitleData(data);
        copy.setId(0);
        // The copy starts where the original ends. For example, 2000 + 3000 gives 5000, so in a
        // 10000 ms project the copy gets [5000, 3000]; an original ending at the project's end
        // gives a copy of length 0.
        copy.setStartTime(data.getStartTime() + data.getDuration());
        long[] range = resolveSubtitleRange(this, copy);
        copy.setStartTime(range[0]);
        copy.setDuration((int) range[1]);
        database.textDao().create(copy);
        return new TextTrack(copy);
    }

    /** Removes the text from the project. */
    void removeItem(BubbleItem item) {
        saveUndoState();
        try {
            ((BaseDaoEnabled<?, ?>) item.getData()).delete();
        } catch (SQLException e) {
            Logger.logException(e);
        }
        dataStore().save(item.getData(), null);
    }

    /** A touch on a bubble selects it; a drag starts from where it is. */
    void selectTimelineItem(BubbleItem item, boolean touched) {
        // Reset on every touch, so each drag can keep its own undo snapshot.
        bubbleChanged = false;
        // The drag base is taken from the bubble's time at this moment, turned into pixels.
        dragStartX = getView().videoTimelineView.timeToPosition(item.getStartTime());
        getView().onItemSelected(item);
    }

    /** Moves the bubble by the drag (pixels), in percent of the project's time. */
    void moveTimelineItem(BubbleItem item, float dragOffset) {
        // For example, with a start of 100 px and a drag of 50 px, position 150 maps to, say, 3000
        // ms, which is 30 percent of a 10000 ms project.
        float percent = getView().videoTimelineView.positionToTime(dragStartX + dragOffset) * 100f / project.getDuration();
        // There is no scheduler, so BubbleTimeAdjuster runs on the calling thread as soon as it is
        // subscribed.
        addDisposable(Completable.create(new BubbleTimeAdjuster(this, percent, item)).subscribe());
    }

    /** After a drag the moved text is written. */
    void releaseTimelineItem(BubbleItem item) {
        // Only a changed bubble is written. A text keeps its own fade and outline values, and any
        // other data is treated as a sound.
        if (item.isChanged() && item.getData() instanceof SubtitleData) {
            // The flag is cleared before saving, so a second release without a move writes
            // nothing.
            item.setChanged(false);
            saveSubtitle((SubtitleData) item.getData(), item.getStartTime(), item.getDuration(),
                    ((SubtitleData) item.getData()).isFade(), ((SubtitleData) item.getData()).isOutlined());
        } else if (item.isChanged()) {
            item.setChanged(false);
            saveSound((AudioData) item.getData());
        }
    }

    /** The first move of a drag keeps the project as it was, for Undo. */
    void beforeBubbleChange() {
        saveUndoState();
    }

    static long positionToTime(EditVideoPresenter presenter, float percent) {
        // The percent is turned back into ms. For example, 30 percent of 10000 gives 3000.
        return Math.round(percent * presenter.project.getDuration() / 100);
    }

    // endregion

    // region Sounds

    // The sound whose volume bar shows; its volume changes keep one undo snapshot.
    SoundTrack selectedAudio;
    boolean volumeChanged;

    /** The sound bar's volume for the sound: only a chosen one (apply) is written. */
    void setSoundVolume(AudioData sound, int volume, boolean apply) {
        // A new SoundTrack wraps the sound on every call, and the project is set before
        // VolumeSubscriber uses the manager.
        selectedAudio = new SoundTrack(sound);
        audioManager.setProject(project);
        // On completion, volumeChanged goes back to false; errors go to showError.
        addDisposable(Completable.create(new VolumeSubscriber(this, volume, apply)).subscribe(() -> volumeChanged = false, this::showError));
    }

    /** A moved sound is written and fitted to the project's end; the editor reads the project again. */
    void saveSound(AudioData sound) {
        audioManager.setProject(project);
        // The manager writes the sound, then the view reads the whole project again so the
        // timeline shows the result.
        audioManager.saveAudio(sound);
        getView().reloadProject();
    }

    void beforeVolumeChange() {
        // A snapshot is kept before the volume change, so Undo can bring the old volume back.
        saveUndoState();
    }

    // endregion
}
