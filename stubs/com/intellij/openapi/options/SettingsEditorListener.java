// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.SettingsEditorListener.
package com.intellij.openapi.options;

public abstract class SettingsEditorListener<T> {
}
