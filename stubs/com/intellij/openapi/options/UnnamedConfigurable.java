// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.UnnamedConfigurable.
package com.intellij.openapi.options;

/**
 * A settings page: its component, whether it was changed, and writing or reloading the settings.
 */
public interface UnnamedConfigurable {
  javax.swing.JComponent createComponent();

  boolean isModified();

  void apply() throws ConfigurationException;

  void reset();

  void disposeUIResources();
}
