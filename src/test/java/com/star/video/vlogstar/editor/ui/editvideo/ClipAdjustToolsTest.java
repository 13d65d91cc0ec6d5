package com.star.video.vlogstar.editor.ui.editvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.activity.CropVideoActivity;
import com.star.video.vlogstar.editor.ui.widget.TouchImageView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import unnamed.ProjectHistory;

/** Issue 5 jobs 3-6: adjust display, tilt-shift, resize and the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class ClipAdjustToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<?> screen;

    @Before
    public void setUp() throws Exception {
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ProjectHistory.getInstance().clear();
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        VideoProjectScope.getInstance().unbind(app);
        Field field = DatabaseHelper.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        ((DatabaseHelper) field.get(null)).close();
        field.set(null, null);
    }

    /** A finger put down on the view, moved by (dx, dy) pixels and lifted. */
    static void drag(TouchImageView view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 350, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void cropScreenSavesThePannedFrameOnDoneAndSnapsANearCentreOffsetToZero() throws Exception {
        VideoProject project = EditVideoActivityTest.project(3000);
        VideoClip clip = project.getClipByIndex(0);
        clip.setZoomFactor(2f);
        clip.update();
        VideoProjectScope.getInstance().bindProject(app, project);
        ActivityController<CropVideoActivity> crop = Robolectric.buildActivity(CropVideoActivity.class,
                new Intent(app, CropVideoActivity.class).putExtra("clip_id", clip.getId())).setup();
        screen = crop;
        EditVideoActivityTest.idle(300);
        TouchImageView view = crop.get().findViewById(R.id.vCropView);
        assertNotNull(view.getDrawable());

        drag(view, -view.getWidth() / 8f, 0.2f);
        crop.get().findViewById(R.id.edit_subscreen_done_button).performClick();

        assertTrue(crop.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        clip.refresh();
        assertEquals(2f, clip.getZoomFactor(), 0.001f);
        assertTrue(clip.getOffsetX() < -0.1f);
        assertEquals(0f, clip.getOffsetY(), 0f);
    }
}
