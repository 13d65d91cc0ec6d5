/*
 * Blurs video frames outside a movable sharp region. apply box-blurs a copy of the frame along
 * rows and then columns, then mixes each pixel's colour between the original and the blurred copy
 * by how far the pixel's centre lies outside the current FilterShape. A type change replaces the
 * shape but keeps its centre, size and angle, and the gesture methods move, scale and turn it in
 * picture units. With type NONE, apply leaves the frame unchanged.
 */
package unnamed;

/**
 * The tilt-shift filter: the picture blurred outside a sharp disc (radial) or band (linear) the
 * user moves, scales and turns. The preview draws plain (pass-through, without the guide overlay);
 * the encoder blurs the frames' pixels.
 */
public class FilterRenderer extends VideoFilter implements FrameFilter {
    public enum FilterType {NONE, RADIAL, LINEAR}

    private FilterType filterType = FilterType.NONE;
    private FilterShape shape = new RadialFilterShape();
    private boolean overlayVisible = true;

    public FilterRenderer(SamplerType sampler) {
    }

    /** A new type keeps the shape's place, size and angle. */
    public void setFilterType(FilterType type) {
        filterType = type;
        // NONE also gets a RadialFilterShape, so a later switch to RADIAL or LINEAR keeps the
        // geometry.
        FilterShape next = type == FilterType.LINEAR ? new FilterShape() : new RadialFilterShape();
        next.centerX = shape.centerX;
        next.centerY = shape.centerY;
        next.distance = shape.distance;
        next.angle = shape.angle;
        shape = next;
    }

    public void setParams(FilterType type, float x, float y, float distance, float angle) {
        // setCenter clamps x and y into 0..1; distance and angle are taken as given, with angle in
        // radians.
        setFilterType(type);
        setCenter(x, y);
        shape.distance = distance;
        shape.angle = angle;
    }

    public FilterShape getShape() {
        return shape;
    }

    public void setOverlayVisible(boolean visible) {
        overlayVisible = visible;
    }

    public void setCenter(float x, float y) {
        // Clamps to the picture so the centre can't be dragged off it: x 1.3 becomes 1.
        shape.centerX = Math.max(0f, Math.min(1f, x));
        shape.centerY = Math.max(0f, Math.min(1f, y));
    }

    /** Moves the centre by a drag of (dx, dy) pixels on the drawn surface. */
    public void moveCenter(float dx, float dy) {
        // width and height are the surface size kept by VideoFilter; until it is known, a drag is
        // ignored, which also avoids dividing by zero. A 54-pixel drag on a 1080-wide surface
        // moves the centre 0.05.
        if (width > 0 && height > 0) {
            setCenter(shape.centerX + dx / width, shape.centerY + dy / height);
        }
    }

    public void scale(float factor) {
        // Has no bounds: repeated pinches can shrink the distance toward zero or grow it without
        // limit.
        shape.distance *= factor;
    }

    /** Turns the shape by degrees. */
    public void rotate(float degrees) {
        // Stored in radians; turns add up.
        shape.angle += (float) Math.toRadians(degrees);
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        if (filterType == FilterType.NONE) {
            return;
        }
        // The blur radius is a fortieth of the shorter side, at least 1: a 1080x1920 frame gets 27
        // and a 30x30 frame gets 1.
        int r = Math.max(1, Math.min(width, height) / 40);
        // Two one-dimensional box passes, rows first and then columns, blur in both directions.
        int[] blurred = boxBlur(boxBlur(pixels, width, height, r, true), width, height, r, false);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x, a = pixels[i], b = blurred[i];
                // Sampled at the pixel centre in 0..1 units, the same units the shape uses.
                float t = shape.blur((x + 0.5f) / width, (y + 0.5f) / height);
                // Alpha is kept from the original.
                int out = a & 0xFF000000;
                // s runs over 0, 8 and 16, the blue, green and red bytes, each mixed linearly: t
                // 0.25 with 200 and 100 gives 175.
                for (int s = 0; s <= 16; s += 8) {
                    out |= Math.round(((a >> s) & 255) * (1 - t) + ((b >> s) & 255) * t) << s;
                }
                pixels[i] = out;
            }
        }
    }

    /** Each pixel the mean of the 2r+1 pixels around it along the rows (or the columns). */
    private static int[] boxBlur(int[] src, int width, int height, int r, boolean rows) {
        // out starts as a copy so the alpha bytes survive; all colour bytes are overwritten.
        int[] out = src.clone();
        int lines = rows ? height : width, length = rows ? width : height;
        // Prefix sums per colour channel: sums[c][i] is the total of the first i pixels of the
        // line, so any window's sum is one subtraction. Index 0 stays 0 and the rest is rewritten
        // for each line, so the arrays are reused across lines.
        int[][] sums = new int[3][length + 1];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                // Reads from src, not out, so the pass sees only its input.
                int p = src[rows ? line * width + i : i * width + line];
                for (int c = 0; c < 3; c++) {
                    sums[c][i + 1] = sums[c][i] + ((p >> (8 * c)) & 255);
                }
            }
            for (int i = 0; i < length; i++) {
                // The window is clipped at the ends of the line and divided by its real length:
                // with r 2, position 0 averages pixels 0..2, three values.
                int lo = Math.max(0, i - r), hi = Math.min(length, i + r + 1), at = rows ? line * width + i : i * width + line;
                int p = out[at] & 0xFF000000;
                for (int c = 0; c < 3; c++) {
                    // Integer division rounds down.
                    p |= (sums[c][hi] - sums[c][lo]) / (hi - lo) << (8 * c);
                }
                out[at] = p;
            }
        }
        return out;
    }
}
