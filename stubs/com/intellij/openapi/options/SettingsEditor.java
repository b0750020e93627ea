// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.SettingsEditor.
package com.intellij.openapi.options;

public class SettingsEditor<T> {
}
