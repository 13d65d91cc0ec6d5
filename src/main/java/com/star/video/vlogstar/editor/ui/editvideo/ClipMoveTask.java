/*
 * The background part saves undo state, prepares the presenter, swaps the clips and, for a
 * transition, removes the transitions left beside it, then reloads the frames. onPostExecute runs
 * on the main thread, reloads the timeline and tells the view. The task changes the presenter's
 * project and currentClip, which the view reads afterwards.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import unnamed.BackgroundTask;
import unnamed.ProjectExporter;

/**
 * Moves the current clip on a background thread. On success it reloads the timeline and reports
 * the move with the position the clip moved from.
 */
class ClipMoveTask extends BackgroundTask<Boolean> {
    final EditVideoPresenter presenter;
    final int fromPosition;

    ClipMoveTask(EditVideoPresenter presenter, int fromPosition) {
        this.presenter = presenter;
        this.fromPosition = fromPosition;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The returned Boolean is not read; the timeline reloads either way.
        presenter.reloadTimeline();
        presenter.getView().onClipMoved(presenter.currentClip, fromPosition);
    }

    @Override
    public Boolean doInBackground() throws Exception {
        // Undo state is saved before any change, so the whole move can be undone.
        presenter.saveUndoState();
        presenter.prepareForEdit();
        boolean projectChanged = false;
        if (presenter.currentClip != null && presenter.currentClip.isTransition()) {
            presenter.project.swapClips();

            final ProjectExporter exporter = new ProjectExporter(presenter.project);

            // The clip's order after the swap, not fromPosition.
            final int position = presenter.currentClip.getOrder();
            // drop transitions left next to the moved transition
            if (position > 0 && presenter.project.getClipByIndex(position - 1).isTransition()) {
                // At order 0 this check is skipped, since there is no left neighbour.
                exporter.removeClip(presenter.project.getClipByIndex(position - 1));
                projectChanged = true;
            }
            // A clip at the end of the list has no right neighbour to check.
            if (position + 1 != presenter.project.getClipList().size() &&
                    presenter.project.getClipByIndex(position + 1).isTransition()) {
                exporter.removeClip(presenter.project.getClipByIndex(position + 1));
                projectChanged = true;
            }
            if (projectChanged) {
                // The project is refreshed only when something was removed.
                presenter.project.refresh();
            }

        } else {
            presenter.project.swapClipsAndRemoveOddTransitions();
        }
        // Runs on both paths, after the project has changed, so the frames match the new order.
        presenter.frameLoader.reload();
        // True only when a neighbouring transition was removed. The non-transition path always
        // returns false.
        return projectChanged;
    }
}
