/*
 * Normalises logins before they are sent.
 */
package unnamed;

import java.util.Locale;

/**
 * Puts a typed login in the form the Snapchat API knows it by: trimmed and in lower case.
 */
public final class StringConverter {

    private StringConverter() {
    }

    public static String convert(String login) {
        return login.trim().toLowerCase(Locale.US);
    }
}
