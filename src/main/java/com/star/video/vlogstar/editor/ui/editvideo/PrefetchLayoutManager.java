package com.star.video.vlogstar.editor.ui.editvideo;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import unnamed.DisplayUtils;

/**
 * 预取布局管理器
 * Prefetch Layout Manager
 * 
 * <p>返回固定的额外布局空间，使视野外的项目提前布局。
 * Returns a fixed extra layout space so that items outside the viewport are laid out in advance.</p>
 * 
 * @see LinearLayoutManager
 */
public class PrefetchLayoutManager extends LinearLayoutManager {
    // 上下文引用 / Context reference
    private Context context;
    
    // 额外布局空间，由2000经DisplayUtils.dp转换 / Extra layout space, converted from 2000 via DisplayUtils.dp
    private int prefetchDistance = DisplayUtils.dp(2000);

    /**
     * 构造函数 / Constructor
     * 
     * @param context 上下文 / Context
     * @param orientation 滚动方向 / Scroll orientation
     * @param reverseLayout 是否反向布局 / Whether to use reverse layout
     */
    public PrefetchLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    /**
     * 获取额外布局空间 / Get extra layout space
     * 
     * @param state RecyclerView状态信息 / RecyclerView state information
     * @return 额外布局空间 / Extra layout space
     */
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // The same amount is returned for every state, whatever the scroll direction or pending
        // scroll. It is computed once, when this manager is created.
        return prefetchDistance;
    }
}
