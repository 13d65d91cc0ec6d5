/*
 * Pairs a ProgramWrapper with one fixed VideoFilter, so the screens that change a theme's settings
 * can reach that filter through getFilter.
 */
package unnamed;

/** A filter program built around an inner filter, whose settings (e.g. strength) the screens change. */
public class ThemeProgramWrapper extends ProgramWrapper {
    private final VideoFilter filter;

    public ThemeProgramWrapper(VideoFilter filter) {
        this.filter = filter;
    }

    public VideoFilter getFilter() {
        return filter;
    }
}
