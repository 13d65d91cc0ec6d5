/*
 * Background task that shares the project to Snapchat. runInBackground calls shareToSnapchat,
 * which passes the activity's media id, selected ids, project title, thumbnail path and a capped
 * duration to SnapchatShareHelper. onPostExecute then ends the activity. All input is read from
 * the activity's fields when the task runs.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.app.Activity;
import android.content.Context;

import unnamed.ContextTask;
import unnamed.SnapchatShareHelper;

class SnapchatShareTask extends ContextTask<Boolean> {

    final SnapchatShareToActivity activity;

    SnapchatShareTask(SnapchatShareToActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public Boolean shareToSnapchat() throws Exception {
        long videoDuration = this.activity.project.getDuration();
        // Durations over 10000 are cut to 10000 before sharing, so a 14000 project is shared as
        // 10000; shorter ones pass unchanged.
        if (this.activity.project.getDuration() > 10000) {
            videoDuration = 10000;
        }
        SnapchatShareHelper.share(this.activity.mediaId, this.activity.selectedIds, this.activity.project.getTitle(), this.activity.project.getThumbnailPath(), videoDuration);
        return true;
    }

    @Override
    public boolean showsProgress() {
        return true;
    }

    @Override
    public Boolean runInBackground() throws Exception {
        return shareToSnapchat();
    }

    /** Sent: the picker closes with RESULT_OK, which the share dialog answers with "uploaded". */
    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
