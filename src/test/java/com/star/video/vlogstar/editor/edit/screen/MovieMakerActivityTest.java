/*
 * Starts ProjectsActivity, clicks the first child of its projects_links container and follows the
 * intent that click starts. The intent must name MovieMakerActivity, the package manager must
 * resolve it to that class, and building the activity from it must not throw.
 */
package com.star.video.vlogstar.editor.edit.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.content.Intent;
import android.view.ViewGroup;

import com.star.video.vlogstar.editor.R;

import com.star.video.vlogstar.editor.ui.projects.ProjectsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MovieMakerActivityTest {

    /**
     * Closes the helper so a later test never reuses this test's instance.
     */
    @After
    public void dropHelper() throws Exception {
        TestDatabase.close();
    }

    /** The My Studio button on the project list opens its stand-in screen, a registered activity. */
    @Test
    public void myStudioOpensItsStandInScreen() {
        // The click below assumes My Studio is the first child of projects_links; reordering the
        // links breaks it.
        ProjectsActivity projects = Robolectric.buildActivity(ProjectsActivity.class).setup().get();
        ((ViewGroup) projects.findViewById(R.id.projects_links)).getChildAt(0).performClick();
        Intent intent = shadowOf(projects).getNextStartedActivity();
        assertEquals(MovieMakerActivity.class.getName(), intent.getComponent().getClassName());
        // resolveActivity returns null unless the manifest declares the activity, so an
        // unregistered class makes this line fail.
        assertEquals(MovieMakerActivity.class.getName(),
                projects.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup runs the activity through create, start and resume; the test passes as long as
        // none of that throws.
        Robolectric.buildActivity(MovieMakerActivity.class, intent).setup();
    }
}
