/*
 * A one-method callback that a list adapter calls with the tapped view and its index.
 */
package unnamed;

import android.view.View;

/** A tap on an item of a list (the tool pages, the transition picker); position is in the full list. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
