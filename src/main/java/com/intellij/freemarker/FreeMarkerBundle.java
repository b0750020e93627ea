/*
 * Looks up the plug-in's messages by key and fills placeholders into them.
 */
package com.intellij.freemarker;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The FreeMarker plug-in's messages, read from messages/FreeMarkerBundle.properties.
 */
public class FreeMarkerBundle {
    @NonNls
    public static final String BUNDLE = "messages.FreeMarkerBundle";

    private FreeMarkerBundle() {
    }

    /**
     * A missing key makes getString throw MissingResourceException; with no params the pattern
     * comes back untouched, so MessageFormat quoting is not applied to it.
     */
    public static String message(@PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
        final String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
        return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
    }
}
