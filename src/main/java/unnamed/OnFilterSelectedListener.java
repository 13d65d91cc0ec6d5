/*
 * A one-method callback that filter lists call; it keeps no state.
 */
package unnamed;

/** A tap on a filter row; entrance is 1 for a newly chosen row and 2 for the chosen row again. */
public interface OnFilterSelectedListener {
    void onFilterSelected(int position, int entrance);
}
