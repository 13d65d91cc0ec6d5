/*
 * Runs as a JUnit test but works as a launch check with printed output. It fills the database
 * through DatabaseHelper, finds the launch activity through the package manager and drives it
 * through setup. It then lets the main looper run, walks the view tree and draws the decor view
 * into a bitmap. NATIVE graphics mode makes the drawing produce real pixels, and the qualifiers
 * fix the screen size. Only the launch intent is asserted; everything else just has to run without
 * throwing.
 */
package com.star.video.vlogstar.editor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.VideoProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;

/**
 * Starts the app as the launcher would (the manifest's MAIN/LAUNCHER activity), with storage access
 * granted and two projects saved, prints the texts on screen and writes target/screenshots/launch.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so the activity's storage permission checks pass.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String title : new String[]{"Beach day", "Birthday"}) {
            VideoProject project = new VideoProject();
            project.setTitle(title);
            project.setDate(new Date());
            // Rows go in through the app's own DAO before the activity starts, so the first screen
            // can list them.
            DatabaseHelper.getInstance(app).videoProjectDao().getDao().create(project);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when no activity is declared for launching. The
        // message then explains the failure, instead of a NullPointerException on the next line.
        assertNotNull("no launcher activity in the manifest", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // Twenty rounds advance the main looper by 100 ms each, 2 s of posted work in all. The 20
        // ms real sleeps between them give work on other threads time to post back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + main.getName() + "; the screen shows:");
        printTexts(root);
        // Sized from the laid-out decor view. With xhdpi's factor of 2, the w360dp-h640dp screen
        // is 720 × 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/launch.png");
        // The path is relative to the working directory; mkdirs creates target/screenshots when it
        // is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with all its children, so hidden text is
        // never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses count too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in child order, depth first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
