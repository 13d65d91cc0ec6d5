/*
 * Checks that ImportClipsTask, run through Single.create against a presenter built straight from a
 * new project, appends one " IMPORT[...]" entry per run to the project's log, in call order. Each
 * entry lists the clip ids, each followed by a bar. The clips only have hand-set ids and are never
 * stored.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.video.ClipImporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Single;

@RunWith(RobolectricTestRunner.class)
public class ImportClipsTaskTest {

    @Test
    public void appendsTheImportedClipIdsToTheProjectLog() throws Exception {
        VideoProject project = ClipImporter.createProject(RuntimeEnvironment.getApplication());
        VideoClip first = new VideoClip();
        first.setId(4);
        VideoClip second = new VideoClip();
        second.setId(7);
        EditVideoPresenter presenter = new EditVideoPresenter(project);
        // The first run must emit true. The second run's result is not checked, and it shows that
        // an id already logged is written again.
        assertTrue(Single.create(new ImportClipsTask(presenter, asList(first, second))).blockingGet());
        Single.create(new ImportClipsTask(presenter, asList(second))).blockingGet();
        assertEquals(" IMPORT[4|7|] IMPORT[7|]",
                DatabaseHelper.getInstance().projectInfoDao().getInfo(project).getLogData());
    }
}
