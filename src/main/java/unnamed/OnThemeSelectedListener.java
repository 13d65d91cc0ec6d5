/*
 * A one-method callback that a theme row calls with the tapped view and its index.
 */
package unnamed;

import android.view.View;

/** A tap on a theme row. */
public interface OnThemeSelectedListener {
    void onThemeSelected(View view, int position);
}
