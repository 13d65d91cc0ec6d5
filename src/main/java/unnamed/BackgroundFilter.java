/*
 * Adjusts ARGB pixel arrays in place. Each pixel's red, green and blue go through brightness and
 * contrast, then a hue rotation matrix, then saturation and vibrance scaled about its luminance
 * plus a shadow lift, and are clamped back to 0..255 while alpha is kept. setParams only stores
 * the values apply reads, so they take effect on the next frame. The defaults (contrast and
 * saturation 1, the rest 0) leave colours unchanged apart from rounding, since hue 0 makes the
 * matrix the identity.
 */
package unnamed;

/**
 * The adjust-display filter: brightness, contrast, hue, saturation, vibrance and shadows. The
 * preview draws plain (pass-through); the encoder applies the values to the frames' pixels.
 */
public class BackgroundFilter extends VideoFilter implements FrameFilter {
    private float brightness;
    private float contrast = 1f;
    private float hue;
    private float saturation = 1f;
    private float vibrance;
    private float shadows;

    public BackgroundFilter(SamplerType sampler) {
    }

    /** brightness -0.5..0.5 (added), contrast 0..2, hue -180..180 degrees, saturation 0..2, vibrance and shadows -1..1. */
    public void setParams(float brightness, float contrast, float hue, float saturation, float vibrance, float shadows) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.hue = hue;
        this.saturation = saturation;
        this.vibrance = vibrance;
        this.shadows = shadows;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        // The matrix is built once per call, not per pixel, because the hue is the same for every
        // pixel.
        double a = Math.toRadians(hue);
        float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
        // Hue turned about the grey axis (luminance-preserving rotation matrix).
        float[] m = {0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f,
                0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f,
                0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f};
        float[] c = new float[3], t = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            for (int k = 0; k < 3; k++) {
                // k picks red, green and blue from bits 16, 8 and 0; e.g. brightness 0.1 and
                // contrast 2 turn a channel of 0.5 into (0.5 + 0.1 - 0.5) * 2 + 0.5 = 0.7.
                c[k] = ((p >> (16 - 8 * k)) & 255) / 255f;
                c[k] = (c[k] + brightness - 0.5f) * contrast + 0.5f;
            }
            for (int k = 0; k < 3; k++) {
                t[k] = m[3 * k] * c[0] + m[3 * k + 1] * c[1] + m[3 * k + 2] * c[2];
            }
            // Luminance uses the Rec. 709 weights; chroma is the spread between the largest and
            // the smallest channel, 0 for grey.
            float lum = 0.2126f * t[0] + 0.7152f * t[1] + 0.0722f * t[2];
            float chroma = Math.max(t[0], Math.max(t[1], t[2])) - Math.min(t[0], Math.min(t[1], t[2]));
            // Vibrance strengthens the dull colours most; shadows lift or deepen the dark parts.
            float gain = saturation * (1 + vibrance * (1 - Math.min(1f, chroma)));
            // The lift falls with the square of the clamped luminance: shadows * 0.5 at luminance
            // 0, a quarter of that at 0.5, nothing at 1.
            float lift = shadows * 0.5f * (1 - Math.min(1f, Math.max(0f, lum))) * (1 - Math.min(1f, Math.max(0f, lum)));
            int out = p & 0xFF000000;
            for (int k = 0; k < 3; k++) {
                // Gain scales each channel's distance from luminance, so gain 0 turns the pixel
                // grey; clamping to 0..1 before rounding keeps every channel inside its own byte.
                float v = lum + (t[k] - lum) * gain + lift;
                out |= Math.round(Math.max(0f, Math.min(1f, v)) * 255) << (16 - 8 * k);
            }
            pixels[i] = out;
        }
    }
}
