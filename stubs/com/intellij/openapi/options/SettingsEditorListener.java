// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.SettingsEditorListener.
package com.intellij.openapi.options;

public interface SettingsEditorListener<T> {
  void stateChanged(SettingsEditor<T> editor);
}
