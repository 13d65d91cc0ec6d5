package com.star.video.vlogstar.editor.ui.editvideo;

import android.content.DialogInterface;

/**
 * 片段操作点击监听器
 * Clip Action Click Listener
 * 
 * <p>用户点击确认按钮时丢弃片段编辑器中的更改。
 * Discards the clip editor's changes when the user clicks the positive button.</p>
 * 
 * @see android.content.DialogInterface.OnClickListener
 */
class ClipActionClickListener implements DialogInterface.OnClickListener {

    // 外部类引用 / Outer class reference
    final EditVideoActivity activity;

    /**
     * 构造函数 / Constructor
     * 
     * @param ref 所属的EditVideoActivity实例 / The EditVideoActivity instance that owns this listener
     */
    ClipActionClickListener(EditVideoActivity ref) {
        this.activity = ref;
    }

    /**
     * 处理对话框按钮点击事件 / Handle dialog button click event
     * 
     * @param dialog 触发事件的对话框 / The dialog that triggered the event
     * @param which 点击的按钮类型 / Type of button clicked
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 只处理确认按钮点击事件 / Only handle confirm button clicks
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Only the positive button discards. Any other button leaves the clip editor's pending
            // changes untouched by this listener.
            activity.subscreen.closeScreen();
        }
    }
}
