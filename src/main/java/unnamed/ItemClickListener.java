/*
 * Callback a list calls with the tapped view and that item's int.
 */
package unnamed;

import android.view.View;

/** A tapped list item; the int is what the list hands out for it (ClipColorsAdapter: the colour). */
public interface ItemClickListener {
    void onItemClick(View view, int value);
}
