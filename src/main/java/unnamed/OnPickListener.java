/*
 * A one-method callback that a picker row calls with the tapped view and its index.
 */
package unnamed;

import android.view.View;

/** A tap on an item of a picker row (a text colour or a font): its position. */
public interface OnPickListener {
    void onPick(View view, int position);
}
