/*
 * Callback the clip strip calls with a tapped slot's position and its selection state.
 */
package unnamed;

/** Told when a slot of the clip strip is tapped: its position and state (1 newly selected, 2 tapped again). */
public interface ClipSelectionListener {
    void onSelectionChanged(int pos, int state);
}
