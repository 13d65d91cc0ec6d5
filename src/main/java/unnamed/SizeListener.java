package unnamed;

public interface SizeListener {
    /**
     * Receives the view argument along with its new width and height in the same call.
     */
    void onChanged(Iz view, int width, int height);
}
