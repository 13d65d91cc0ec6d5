/*
 * Encodes three solid frames to a GIF with boomerang added, checks the header and looping
 * extension in the bytes, then decodes the file with GifSource and checks each frame's colour and
 * timing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.star.video.vlogstar.editor.ui.activity.GifExportSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GifEncoderTest {

    @Test
    public void writesLoopingGifWithDelaysAndBoomerang() throws Exception {
        GifExportSettingsActivity.ExportSettings settings = new GifExportSettingsActivity.ExportSettings();
        // 240 at double speed gives 120 ms a frame, per the check below.
        settings.frameSkip = 240;
        settings.playbackSpeed = 2f;
        GifEncoder encoder = new GifEncoder(settings, GifEncoder.Quality.LOW, 1);
        encoder.start();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int colour : colours) {
            Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            frame.eraseColor(colour);
            // One white pixel per frame checks that small detail survives the low-quality colour
            // reduction.
            frame.setPixel(5, 5, Color.WHITE);
            encoder.addFrame(frame);
        }
        // The return pass adds only green, since the ends are not repeated: three frames become
        // four.
        encoder.applyBoomerang(progress -> { });
        encoder.finish();
        byte[] gif = Files.readAllBytes(new File(encoder.getOutputPath()).toPath());
        assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
        // Offset 16 is 6 header bytes, 7 screen-descriptor bytes and 3 extension-intro bytes, so
        // no global colour table sits before the looping extension.
        assertEquals("NETSCAPE2.0", new String(gif, 16, 11, "US-ASCII"));
        // Red, green, blue, then green again on the way back; 120 ms each at double speed; read back as the import does.
        GifSource source = new GifSource(encoder.getOutputPath());
        // Four frames at 120 ms each.
        assertEquals(480, source.getDuration());
        int[] expected = {Color.RED, Color.GREEN, Color.BLUE, Color.GREEN};
        for (int i = 0; i < 4; i++) {
            int[] pixels = source.getPixels(i * 120);
            // Index is y * 40 + x, so this is the pixel at (20, 20), away from the white one.
            assertEquals(expected[i], pixels[20 * 40 + 20]);
            assertEquals(Color.WHITE, pixels[5 * 40 + 5]);
        }
    }
}
