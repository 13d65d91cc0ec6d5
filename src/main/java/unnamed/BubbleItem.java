package unnamed;

/**
 * A text or sound item drawn as a bubble over the editor's timeline. The text and sound tools give
 * it its content; the editor hands the bubbles to the timeline together with the frames.
 */
public class BubbleItem {
}
