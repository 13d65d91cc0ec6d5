package com.star.video.vlogstar.editor.ui.editvideo;

/**
 * Activity持有者类
 * Activity Holder Class
 * 
 * <p>持有对EditVideoActivity的引用。
 * Holds a reference to EditVideoActivity.</p>
 */
class ActivityHolder {

    // 持有的Activity实例 / Held Activity instance
    final EditVideoActivity activity;

    /**
     * 构造函数 / Constructor
     * 
     * @param ref Activity实例 / Activity instance
     */
    ActivityHolder(EditVideoActivity ref) {
        // The reference is fixed at construction and never reassigned.
        this.activity = ref;
    }

}
