// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.CompositeSettingsEditor.
package com.intellij.openapi.options;

public class CompositeSettingsEditor<T> {
}
