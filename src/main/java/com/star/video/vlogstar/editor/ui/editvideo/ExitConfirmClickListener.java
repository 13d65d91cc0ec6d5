package com.star.video.vlogstar.editor.ui.editvideo;

import android.content.DialogInterface;

/**
 * 退出确认点击监听器
 * Exit Confirm Click Listener
 * 
 * <p>用户点击确认按钮时结束编辑。
 * Finishes editing when the user clicks the positive button.</p>
 * 
 * @see android.content.DialogInterface.OnClickListener
 */
class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    // 外部类引用 / Outer class reference
    final EditVideoActivity activity;

    /**
     * 构造函数 / Constructor
     * 
     * @param ref 所属的EditVideoActivity实例 / The EditVideoActivity instance that owns this listener
     */
    ExitConfirmClickListener(EditVideoActivity ref) {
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
            // Any other button, including negative and neutral, does nothing here. Only the
            // positive choice ends editing.
            activity.finishEditing();
        }
    }
}
