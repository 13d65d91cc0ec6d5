/*
 * Wraps the two steps of deleting clips as Rx sources. prepare saves an undo snapshot, and
 * deleteClips then removes clips by id and tidies the transitions. Both do their work only when
 * subscribed. prepare should complete before deleteClips starts, so that Undo brings back the
 * project as it was.
 */
package unnamed;

import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/** The delete screen's work: an undo snapshot, then the chosen clips and transitions deleted. */
public class DeleteClipsModel {

    /** Keeps the project as it is, for Undo. */
    public Completable prepare(VideoProject project) {
        return Completable.fromAction(() -> ProjectHistory.getInstance().saveSnapshot(project));
    }

    /**
     * Deletes the clips (rows, frame rows and frame pictures no other clip shows); the clips after
     * each move up. A transition left at either end or beside another transition goes too.
     */
    public Single<Boolean> deleteClips(VideoProject project, List<VideoClip> clips) {
        return Single.fromCallable(() -> {
            for (VideoClip clip : clips) {
                // Deleting by id keeps working while the positions shift as each clip goes.
                project.deleteClipByIdAndDecrementClipsPos(clip.getId());
            }
            // This runs once after all deletions, so transitions are checked against the final
            // clip order; an empty list still runs it.
            project.swapClipsAndRemoveOddTransitions();
            // Always true on success; a thrown error reaches the subscriber's onError instead.
            return true;
        });
    }
}
