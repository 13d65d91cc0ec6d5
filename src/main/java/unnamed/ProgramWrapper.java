package unnamed;

/** The GL program a filter draws the video's external texture with (plain: the picture as it is). */
public class ProgramWrapper extends VideoFilter {
}
