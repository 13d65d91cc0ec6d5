package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.SubtitleData;

import io.reactivex.observers.DisposableSingleObserver;
import unnamed.Logger;

/**
 * 字幕保存回调
 * Subtitle save callback
 * 
 * <p>收到字幕数据后，连同其计算出的范围交给数据存储。
 * On receiving subtitle data, passes it with its resolved range to the data store.</p>
 */
class SubtitleSaveCallback extends DisposableSingleObserver<SubtitleData> {
    // 外部类引用 / Outer class reference
    final EditVideoPresenter presenter;

    /**
     * 构造字幕保存回调
     * Constructor to initialize subtitle save callback
     * 
     * @param ref 外部类引用 / Outer class reference
     */
    SubtitleSaveCallback(EditVideoPresenter ref) {
        // The range is resolved from the presenter when onSuccess runs, not when this callback is
        // built. On error nothing is saved; the error is only logged.
        this.presenter = ref;
    }

    /**
     * 成功回调
     * Success callback
     * 
     * @param data 字幕数据 / Subtitle data
     */
    @Override
    public void onSuccess(SubtitleData data) {
        // 计算字幕范围并保存到数据存储 / Resolve subtitle range and save to data store
        presenter.dataStore().save(
            data, 
            EditVideoPresenter.resolveSubtitleRange(presenter, data)
        );
    }

    /**
     * 错误回调
     * Error callback
     * 
     * @param e 异常 / Exception
     */
    @Override
    public void onError(Throwable e) {
        // 记录错误 / Log error
        Logger.log(e);
    }
}
