/*
 * Streams an animated GIF to a file in the project. start opens and truncates the file, and each
 * addFrame writes the header before the first frame and then one self-contained frame block.
 * finish appends the trailer and closes the file. The offset and length of every frame block are
 * kept so that applyBoomerang can copy blocks back from the file, which must happen before finish.
 * Colours are reduced per frame through a 15-bit histogram and a nearest-colour lookup, and the
 * indexes are packed by a GIF LZW coder. The file methods share one lock, and cancel or
 * handleError delete the output.
 */
package unnamed;

import android.graphics.Bitmap;

import com.star.video.vlogstar.editor.ui.activity.GifExportSettingsActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes an animated GIF (GIF89a, looping) frame by frame: each frame gets its own palette of the
 * colours it uses most (256, 128 or 64 by quality), its pixels LZW-compressed, and the delay of the
 * export's frame step at the chosen speed. Boomerang plays the written frames again backwards.
 */
public class GifEncoder {
    private final String outputPath;
    private final int delay;
    /**
     * 8, 7 or 6 for GOOD, MEDIUM and LOW, giving a palette of 256, 128 or 64 colours.
     */
    private final int paletteBits;
    /**
     * Per frame: the file offset and byte length of its block, from the graphic control extension
     * to the end of its image data.
     */
    private final List<long[]> frames = new ArrayList<>();
    /**
     * Null before start, after finish or cancel, or when opening failed; addFrame drops frames
     * then.
     */
    private RandomAccessFile file;

    /**
     * The ordinal sets the palette bits, so the order of the constants matters.
     */
    public enum Quality {
        GOOD, MEDIUM, LOW
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public GifEncoder(GifExportSettingsActivity.ExportSettings settings, Quality quality, int projectId) {
        this.outputPath = ProjectPaths.generateFilePath(projectId, ".gif");
        // The frame step in ms at the chosen speed, as hundredths of a second.
        this.delay = Math.max(2, Math.round(settings.frameSkip / 10f / settings.playbackSpeed));
        this.paletteBits = 8 - quality.ordinal();
    }

    public void start() {
        try {
            file = new RandomAccessFile(outputPath, "rw");
            // Truncates any file left at the same path.
            file.setLength(0);
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    public synchronized void addFrame(Bitmap frame) {
        if (file == null) {
            return;
        }
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            if (frames.isEmpty()) {
                file.write("GIF89a".getBytes("US-ASCII"));
                // Logical screen descriptor: width and height little-endian, then a packed byte
                // with no global colour table, since every frame brings its own, and background
                // index and aspect 0.
                file.write(new byte[]{(byte) w, (byte) (w >> 8), (byte) h, (byte) (h >> 8), 0x70, 0, 0});
                // Loop for ever.
                file.write(new byte[]{0x21, (byte) 0xff, 11});
                file.write("NETSCAPE2.0".getBytes("US-ASCII"));
                // A sub-block of 3 bytes: 1, then a loop count of 0 as two bytes, then the
                // terminator.
                file.write(new byte[]{3, 1, 0, 0, 0});
            }
            // Taken before the graphic control extension, so the recorded block can be replayed on
            // its own.
            long start = file.getFilePointer();
            // Three bytes per entry; entries past the colours used stay zero.
            byte[] palette = new byte[3 << paletteBits];
            byte[] indexes = quantise(pixels, palette);
            // A graphic control extension with the "leave in place" disposal and the delay
            // little-endian, then the image descriptor at 0,0 with the frame's size and a local
            // colour table flag whose low bits give 2^bits entries, for example 0x87 for 256.
            file.write(new byte[]{0x21, (byte) 0xf9, 4, 4, (byte) delay, (byte) (delay >> 8), 0, 0,
                    0x2c, 0, 0, 0, 0, (byte) w, (byte) (w >> 8), (byte) h, (byte) (h >> 8), (byte) (0x80 | paletteBits - 1)});
            file.write(palette);
            file.write(lzw(indexes, paletteBits));
            frames.add(new long[]{start, file.getFilePointer() - start});
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    /** Writes the frames again from the one before last back to the second. */
    public synchronized void applyBoomerang(ProgressListener listener) {
        try {
            int count = frames.size();
            // For five frames 0..4 this appends 3, 2 and 1, so the loop plays 0 1 2 3 4 3 2 1 and
            // returns to 0 without showing either end twice. With two or fewer frames nothing is
            // copied and the progress division is never reached.
            for (int i = count - 2; i > 0; i--) {
                byte[] block = new byte[(int) frames.get(i)[1]];
                file.seek(frames.get(i)[0]);
                file.readFully(block);
                // Each copy is read at the block's offset and appended at the end; copies are not
                // added to frames.
                file.seek(file.length());
                file.write(block);
                // Five frames report 33, 66 and 100.
                listener.onProgress((count - 1 - i) * 100 / (count - 2));
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    public synchronized void finish() {
        try {
            file.seek(file.length());
            // The GIF trailer byte. The file must still be open here, so applyBoomerang comes
            // before finish.
            file.write(0x3b);
            file.close();
        } catch (IOException e) {
            Logger.logException(e);
        }
        file = null;
    }

    /** The frame renderer failed: nothing more is written and the file is removed. */
    public void handleError(int errorCode) {
        Logger.error("GIF frames failed: " + errorCode);
        cancel();
    }

    public synchronized void cancel() {
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
        file = null;
        // Deletes the output whether or not it was opened.
        ProjectPaths.deleteFile(outputPath);
    }

    /** Palette indexes of the pixels; the palette holds the most used colours (5 bits a channel). */
    private static byte[] quantise(int[] pixels, byte[] palette) {
        // Histogram over 15-bit colours (5 bits a channel), 32768 buckets.
        int[] counts = new int[1 << 15];
        for (int p : pixels) {
            counts[key(p)]++;
        }
        Integer[] used = new Integer[1 << 15];
        for (int i = 0; i < used.length; i++) {
            used[i] = i;
        }
        // Boxed so a comparator can sort all keys by count, most used first; the object sort is
        // stable, so equal counts keep ascending key order.
        Arrays.sort(used, (a, b) -> counts[b] - counts[a]);
        int size = 0;
        // Stops at the palette size or at the first unused key, so a frame with few colours fills
        // only that many entries.
        while (size < palette.length / 3 && counts[used[size]] > 0) {
            for (int c = 0; c < 3; c++) {
                int v = used[size] >> 10 - 5 * c & 31;
                // Red comes first because the palette is RGB. v<<3|v>>2 spreads 5 bits over 8, so
                // 31 gives 255 and 0 gives 0, and a right shift by 3 gets v back.
                palette[size * 3 + c] = (byte) (v << 3 | v >> 2);
            }
            size++;
        }
        int[] nearest = new int[1 << 15];
        Arrays.fill(nearest, -1);
        byte[] indexes = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int k = key(pixels[i]);
            // Each distinct key is searched once and then cached; a key that is in the palette
            // finds itself at distance 0.
            if (nearest[k] < 0) {
                int best = Integer.MAX_VALUE;
                for (int j = 0; j < size; j++) {
                    int d = 0;
                    for (int c = 0; c < 3; c++) {
                        int e = (k >> 10 - 5 * c & 31) - ((palette[j * 3 + c] & 255) >> 3);
                        d += e * e;
                    }
                    // The strict < keeps the earlier, more used entry on ties.
                    if (d < best) {
                        best = d;
                        nearest[k] = j;
                    }
                }
            }
            indexes[i] = (byte) nearest[k];
        }
        return indexes;
    }

    private static int key(int argb) {
        // Takes the top five bits of red, green and blue: 0xFFFF8040 gives 31, 16 and 8, so the
        // key is 31<<10 | 16<<5 | 8 = 32264.
        return (argb >> 19 & 31) << 10 | (argb >> 11 & 31) << 5 | argb >> 3 & 31;
    }

    /** GIF's LZW: variable codes up to 12 bits, cleared when the table is full, in blocks of 255 bytes. */
    private static byte[] lzw(byte[] indexes, int bits) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // With 8 bits: clear code 256, end code 257, first free code 258, and codes start at 9
        // bits.
        int clear = 1 << bits, next = clear + 2, size = bits + 1;
        // A key joins a prefix code (below 4096) with the next byte, so each known string is one
        // entry.
        Map<Integer, Integer> table = new HashMap<>();
        long[] acc = {0, 0};
        // The stream opens with a clear code.
        emit(data, acc, clear, size);
        // Needs at least one index, so a frame of at least one pixel.
        int prefix = indexes[0] & 255;
        for (int i = 1; i < indexes.length; i++) {
            int k = indexes[i] & 255;
            Integer code = table.get(prefix << 8 | k);
            if (code != null) {
                prefix = code;
                continue;
            }
            // No longer known string exists here, so the prefix's code is emitted and the next
            // string starts from k.
            emit(data, acc, prefix, size);
            // Widens when the next code needs more than size bits, never past 12.
            if (next >= 1 << size && size < 12) {
                size++;
            }
            if (next < 4096) {
                table.put(prefix << 8 | k, next++);
            } else {
                // At 4096 codes the table is full: a clear code resets the table and the code
                // size.
                emit(data, acc, clear, size);
                table.clear();
                next = clear + 2;
                size = bits + 1;
            }
            prefix = k;
        }
        emit(data, acc, prefix, size);
        emit(data, acc, clear + 1, size);
        // Flushes the last partial byte, zero-padded above.
        if (acc[1] > 0) {
            data.write((int) acc[0]);
        }
        byte[] codes = data.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes the minimum code size byte, then sub-blocks of at most 255 bytes each led by its
        // length, and a zero-length block to end; 600 bytes go out as 255, 255 and 90.
        out.write(bits);
        for (int at = 0; at < codes.length; at += 255) {
            int n = Math.min(255, codes.length - at);
            out.write(n);
            out.write(codes, at, n);
        }
        out.write(0);
        return out.toByteArray();
    }

    /** Adds a code of size bits to the bit stream (least significant bit first). */
    private static void emit(ByteArrayOutputStream data, long[] acc, int code, int size) {
        // acc[0] holds the pending bits and acc[1] their number; at most 7 remain between calls,
        // so a 12-bit code fits easily.
        acc[0] |= (long) code << acc[1];
        acc[1] += size;
        while (acc[1] >= 8) {
            data.write((int) (acc[0] & 255));
            acc[0] >>= 8;
            acc[1] -= 8;
        }
    }
}
