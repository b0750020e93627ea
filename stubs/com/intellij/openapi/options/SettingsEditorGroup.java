// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.SettingsEditorGroup.
package com.intellij.openapi.options;

public class SettingsEditorGroup<T> {
}
