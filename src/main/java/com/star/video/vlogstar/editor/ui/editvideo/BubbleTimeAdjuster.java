package com.star.video.vlogstar.editor.ui.editvideo;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import unnamed.BubbleItem;
import unnamed.Logger;

/**
 * 泡泡时间调整任务
 * Task for adjusting bubble start time
 * 
 * <p>将泡泡的位置百分比转换为时间，由项目调整后，仅当变化超过阈值时才更新泡泡。
 * Converts the bubble's percentage position to a time, lets the project adjust it,
 * and updates the bubble only when the change exceeds a threshold.</p>
 */
class BubbleTimeAdjuster implements CompletableOnSubscribe {
    // 外部类引用 / Outer class reference
    final EditVideoPresenter presenter;
    // 泡泡位置百分比 / Bubble position percentage
    final float bubblePosition;
    // 泡泡数据 / Bubble data
    final BubbleItem bubble;

    /**
     * 构造泡泡时间调整任务
     * Constructor to initialize bubble time adjustment task
     * 
     * @param ref 外部类引用 / Outer class reference
     * @param position 泡泡位置百分比 / Bubble position percentage
     * @param bubble 泡泡数据 / Bubble data
     */
    BubbleTimeAdjuster(EditVideoPresenter ref, float position, BubbleItem bubble) {
        this.presenter = ref;
        this.bubblePosition = position;
        this.bubble = bubble;
    }

    /**
     * 执行泡泡时间调整逻辑，结束后总是完成发射器
     * Execute bubble time adjustment logic; always completes the emitter afterwards
     * 
     * @param emitter 任务发射器 / Task emitter
     */
    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        // 记录泡泡位置调试信息 / Log bubble position debug info
        Logger.log("bubble pos=%f", bubblePosition);
        // A failure anywhere in this block is logged instead of thrown, so the emitter below is
        // still completed.
        try {
            // 将百分比位置转换为时间 / Convert percentage position to time
            long calcBubbleTime = EditVideoPresenter.positionToTime(presenter, bubblePosition);
            
            // 由项目调整泡泡时间 / Let the project adjust the bubble time
            calcBubbleTime = presenter.project.adjustBubbleStartTime(calcBubbleTime);
            
            // 记录新时间 / Log new time
            Logger.log("bubble new time %d", calcBubbleTime);

            // 检查时间变化是否超过阈值（15）/ Check if time change exceeds threshold (15)
            if (Math.abs(calcBubbleTime - bubble.getStartTime()) > 15) {
                // 只在首次变化时执行 / Only on the first change
                if (!presenter.bubbleChanged) {
                    // Reached only when the time moved by more than 15 (1000 to 1020 passes, 1000
                    // to 1010 does not). It runs before the new start time is set, and only while
                    // bubbleChanged is false. Nothing here resets the flag.
                    presenter.beforeBubbleChange();
                    presenter.bubbleChanged = true;
                }
                
                // 设置新时间 / Set new time
                bubble.setStartTime(calcBubbleTime);

                // 如果泡泡有变化，刷新显示 / Refresh display if bubble changed
                if (bubble.isChanged()) {
                    // The refresh is skipped when isChanged reports false, even though the start
                    // time was just set.
                    presenter.bubbleHolder.refresh();
                }
            }

        } catch (Exception e) {
            Logger.log(e);
        }
        
        // 完成任务 / Complete the task
        emitter.onComplete();
    }
}
