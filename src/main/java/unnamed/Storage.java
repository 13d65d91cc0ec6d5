/*
 * Gives screens a second way to reach the same ProjectSettings singleton; it holds no state of its
 * own.
 */
package unnamed;

/** Where the screens reach the app's stored settings; another name for ProjectSettings' store. */
public class Storage {
    private static final Storage INSTANCE = new Storage();

    public static Storage getInstance() {
        return INSTANCE;
    }

    public ProjectSettings getPreferences() {
        return ProjectSettings.getInstance();
    }
}
