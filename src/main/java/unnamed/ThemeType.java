package unnamed;

/** The video themes the style screen offers; the export screen draws the chosen one. */
public enum ThemeType {
    NONE
}
