package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoClipManager;
import com.star.video.vlogstar.editor.entity.VideoFrame;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.video.ClipImporter;
import com.star.video.vlogstar.editor.video.VideoFrameLoader;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.BasePresenter;
import unnamed.BubbleItem;
import unnamed.PickedMedia;
import unnamed.ProjectHistory;
import unnamed.TaskExecutor;

/**
 * The editor's work on its project: the selected clip, the timeline frames, moving and importing
 * clips, and undo. The tools of later screens add their members here.
 */
public class EditVideoPresenter extends BasePresenter<EditVideoActivity> implements ClipImporter.ImportListener {

    /** Told when the timeline's frames are read, with the bubbles and the waveform drawn over them. */
    public interface FramesCallback {
        void onFramesLoaded(List<VideoFrame> frames, List<BubbleItem> bubbles, float[] waveform);
    }

    VideoProject project;
    final DatabaseHelper database = DatabaseHelper.getInstance();
    VideoClip currentClip;
    List<VideoFrame> frames = new ArrayList<>();
    // The text and sound bubbles over the timeline and the sound waveform; the text and sound tools fill them.
    final List<BubbleItem> bubbles = new ArrayList<>();
    float[] waveform;
    final VideoFrameLoader frameLoader = new VideoFrameLoader();
    // The project as it was when the running import started.
    private VideoProject beforeImport;

    EditVideoPresenter(VideoProject project) {
        this.project = project;
        frameLoader.setOnFrameLoadedListener(new FrameUpdateListener(this));
    }

    boolean isViewAttached() {
        return getView() != null;
    }

    @Override
    public void detachView() {
        frameLoader.release();
        super.detachView();
    }

    public VideoClip getSelectedClip() {
        return currentClip;
    }

    /** Makes the clip at this place the selected one; a place without a clip changes nothing. */
    void selectClip(int pos) {
        VideoClip clip = project.getClipByIndex(pos);
        if (clip != null) {
            currentClip = clip;
            getView().onClipSelected(clip);
        }
    }

    /** Saves the order the clip strip was dragged into; the selected clip is the one that moved. */
    void reorder(int fromPosition) {
        // The strip shows a copy while the worker changes the project's list.
        getView().clipsAdapter.bindClips(new ArrayList<>(project.getClipList()), currentClip != null ? currentClip.getOrder() : -1);
        TaskExecutor.execute(new TransitionClipTask(this, fromPosition));
    }

    /** Keeps the project as it is now, so that Undo can bring it back after the coming edit. */
    void saveUndoState() {
        ProjectHistory.getInstance().saveSnapshot(project);
    }

    /** Stops loading frame pictures while an edit changes the frames. */
    void prepareForEdit() {
        frameLoader.pause();
    }

    /** Reads the frames anew on an io thread, then hands them to the timeline. */
    void reloadTimeline() {
        addDisposable(Single.create(new FrameLoader(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FrameListObserver(this, new FramesLoadedListener(getView()))));
    }

    /** The frames of all clips in play order; a clip without frames gets them made first. */
    List<VideoFrame> loadFrames() throws Exception {
        List<VideoFrame> list = new ArrayList<>();
        for (VideoClip clip : project.getClipList()) {
            if (clip.getVideoFrames().isEmpty()) {
                VideoClipManager.generateVideoFrames(clip);
            }
            list.addAll(clip.getVideoFrames());
        }
        return list;
    }

    /** Starts loading the pictures of the frames the timeline shows. */
    void onFramesLoaded(List<VideoFrame> frames) {
        frameLoader.loadFrames(frames);
    }

    /** Brings the project back as it was before the last edit. */
    void undo() {
        if (!ProjectHistory.getInstance().hasSnapshot(project)) {
            return;
        }
        VideoProject before = new VideoProject(project);
        currentClip = null;
        addDisposable(Single.fromCallable(() -> {
            prepareForEdit();
            return ProjectHistory.getInstance().restore(project);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ItemAcceptConsumer(this, R.string.progress_please_wait))
                .doFinally(new HideProgressRunnable(this))
                .subscribeWith(new OrientationChangeObserver(this, before)));
    }

    /** Imports the picked files as clips from this place on. */
    void importClips(List<PickedMedia> files, int position) {
        saveUndoState();
        beforeImport = new VideoProject(project);
        ClipImporter importer = new ClipImporter(getView(), project);
        importer.setListener(this);
        importer.importClips(files, position);
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onError(Exception e) {
        if (isViewAttached()) {
            getView().showImportError(e);
        }
    }

    /** Logs the import, then reloads the project; its orientation may come from the first clip. */
    @Override
    public void onClipsImported(List<VideoClip> clips, boolean multiple) {
        addDisposable(Single.create(new ImportClipsTask(this, clips)).map(ok -> {
            project.refresh();
            return ok;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new OrientationChangeObserver(this, beforeImport)));
    }
}
