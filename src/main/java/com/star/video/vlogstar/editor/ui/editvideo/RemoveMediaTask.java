package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.SubtitleData;

import unnamed.BackgroundTask;
import unnamed.Logger;

/**
 * 移除媒体任务
 * Task for removing media
 * 
 * <p>移除字幕或音频数据，然后刷新。
 * Removes subtitle or audio data, then refreshes.</p>
 */
class RemoveMediaTask extends BackgroundTask<Boolean> {
    // 外部类引用 / Outer class reference
    final EditVideoPresenter presenter;
    // 要移除的媒体对象 / Media object to remove
    final Object target;

    /**
     * 构造移除媒体任务
     * Constructor to initialize remove media task
     * 
     * @param ref 外部类引用 / Outer class reference
     * @param target 要移除的媒体对象 / Media object to remove
     */
    RemoveMediaTask(EditVideoPresenter ref, Object target) {
        this.presenter = ref;
        this.target = target;
    }

    /**
     * 移除后的更新
     * Update after removal
     * 
     * @param result 移除操作结果 / Removal operation result
     */
    @Override
    public void onPostExecute(Boolean result) {
        // 保存到数据存储 / Save to data store
        presenter.dataStore().save(target, null);

        // 刷新 / Refresh
        presenter.getView().reloadProject();
    }

    /**
     * 执行媒体移除操作
     * Execute media removal operation
     * 
     * @return 总是true / Always true
     */
    @Override
    public Boolean doInBackground() throws Exception {
        // Only SubtitleData and AudioData are handled. Any other target does nothing here, yet
        // onPostExecute still saves it with removeResult and refreshes.
        if (target instanceof SubtitleData) {
            // 移除当前字幕 / Remove current subtitle
            ((SubtitleData) target).delete();
            Logger.log("remove current subtitle");
        } else if (target instanceof AudioData) {
            // 移除音频数据 / Remove audio data
            ((AudioData) target).delete();

            // 更新泡泡状态 / Update bubble state
            presenter.beforeBubbleChange();
            // The bubble of the removed sound leaves the list.
            presenter.bubbles.removeIf(item -> item.getData() == target);

            // 清理音频轨道引用 / Clean up audio track reference
            presenter.selectedAudio = null;
        }

        // True is returned on every path, and onPostExecute does not read it.
        return true;
    }
}
