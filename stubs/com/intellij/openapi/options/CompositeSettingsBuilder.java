// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.CompositeSettingsBuilder.
package com.intellij.openapi.options;

import java.util.Collection;

import javax.swing.JComponent;

public interface CompositeSettingsBuilder<T> {
  Collection<SettingsEditor<T>> getEditors();

  JComponent createCompoundEditor();
}
