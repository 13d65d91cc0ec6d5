/*
 * Loads a colour array resource once into an int array and hands out its entries by index, so a
 * picker can ask for the count and then for each colour in turn.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

import com.star.video.vlogstar.editor.R;

/** The colours the frame around a clip (letterbox) may take, in picker order. */
public class ColorPalette {
    private final int[] colors;

    public ColorPalette(Context context) {
        this(context, R.array.letterbox_colors);
    }

    /** The colours of an array resource, in its order. */
    protected ColorPalette(Context context, int arrayId) {
        // The TypedArray has to be recycled once it has been read; every colour is copied out
        // first, so nothing reads it after the recycle.
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            // An entry that has no value gives the default 0, which is fully transparent black.
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();
    }

    public int getCount() {
        return colors.length;
    }

    /**
     * position must lie from 0 to getCount() - 1.
     */
    public int getColor(int position) {
        return colors[position];
    }
}
