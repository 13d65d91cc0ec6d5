/*
 * Runs the executor on a tiny picture made in a temporary folder and checks that it returns
 * ffmpeg's exit code: 0 on success, non-zero on failure.
 */
package video.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FfmpegExecutorTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A 2x2 picture made here converts to PNG (exit code 0); a file that is no media fails with ffmpeg's code. */
    @Test
    public void runsFfmpegOnTheArgumentsAndReturnsItsExitCode() throws Exception {
        File in = dir.newFile("in.ppm");
        File out = new File(dir.getRoot(), "out.png");
        // A binary PPM header for a 2x2 image with 8-bit channels; the 12 zero bytes after it are
        // the four RGB pixels, a black picture.
        byte[] header = "P6\n2 2\n255\n".getBytes(StandardCharsets.US_ASCII);
        byte[] picture = new byte[header.length + 12];
        System.arraycopy(header, 0, picture, 0, header.length);
        Files.write(in.toPath(), picture);
        FfmpegExecutor executor = new FfmpegExecutor();
        // -y lets ffmpeg overwrite without asking, which the second run needs because out.png
        // exists by then.
        assertEquals(0, executor.execute(new String[]{"-y", "-i", in.getPath(), out.getPath()}));
        assertTrue(out.length() > 0);

        Files.write(in.toPath(), "no media".getBytes(StandardCharsets.US_ASCII));
        assertNotEquals(0, executor.execute(new String[]{"-y", "-f", "mp4", "-i", in.getPath(), out.getPath()}));
    }
}
