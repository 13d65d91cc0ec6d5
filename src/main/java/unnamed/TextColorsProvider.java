/*
 * Supplies the text colour picker with the palette from the subtitle_colors array resource.
 */
package unnamed;

import android.content.Context;

import com.star.video.vlogstar.editor.R;

/** The colours a text may take, in picker order. */
public class TextColorsProvider extends ColorPalette {

    public TextColorsProvider(Context context) {
        super(context, R.array.subtitle_colors);
    }
}
