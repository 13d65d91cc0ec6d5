package unnamed;

/** Sizes of media against the views that show them. */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * How much a view of viewWidth x viewHeight (less the paddings) shrinks the media's width and
     * height when it stretches the media to fill itself: {width / view width, height / view height}.
     */
    public static float[] computeFitScale(int width, int height, int viewWidth, int viewHeight, int padX, int padY) {
        return new float[]{(float) width / (viewWidth - padX), (float) height / (viewHeight - padY)};
    }
}
