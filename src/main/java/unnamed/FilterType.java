package unnamed;

/** The colour filters the style screen offers; the export screen draws the chosen one. */
public enum FilterType {
    NORMAL
}
