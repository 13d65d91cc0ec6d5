package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.VideoClip;

import java.util.List;

import unnamed.Logger;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * 导入片段任务
 * Task for importing clips
 * 
 * <p>把导入片段的ID列表记录到项目信息中。
 * Records the IDs of the imported clips in the project info.</p>
 */
class ImportClipsTask implements SingleOnSubscribe<Boolean> {
    // 外部类引用 / Outer class reference
    final EditVideoPresenter presenter;
    // 要导入的片段列表 / List of clips to import
    final List clips;

    /**
     * 构造导入片段任务
     * Constructor to initialize import clips task
     * 
     * @param ref 外部类引用 / Outer class reference
     * @param clips 要导入的片段列表 / List of clips to import
     */
    ImportClipsTask(EditVideoPresenter ref, List clips) {
        this.presenter = ref;
        this.clips = clips;
    }

    /**
     * 执行导入片段数据库更新
     * Execute import clips database update
     * 
     * @param emitter 结果发射器 / Result emitter
     */
    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
        // On any failure the exception is logged and passed to the emitter's onError.
        try {
            // 生成导入片段ID列表字符串 / Generate imported clip ID list string
            StringBuilder sb = new StringBuilder("");
            // Every ID is followed by a pipe. IDs 4, 7 and 9 give " IMPORT[4|7|9|]", and an empty
            // list gives " IMPORT[]".
            for (Object obj : clips) {
                // Every element must be a VideoClip. Any other type throws ClassCastException,
                // which the catch below logs and passes on.
                sb.append(((VideoClip) obj).getId());
                sb.append("|"); // 使用管道符分隔 / Separate with pipe character
            }

            // 更新项目信息到数据库 / Update project info to database
            presenter.database.projectInfoDao().appendLog(
                presenter.project, 
                " IMPORT[" + sb.toString() + "]"
            );

            // 返回操作成功结果 / Return operation success result
            emitter.onSuccess(true);
        } catch (Exception e) {
            // 记录数据库操作错误 / Log database operation error
            Logger.log(e);
            emitter.onError(e);
        }
    }
}
