// Stand-in for the host IDE (not rebuilt): com.intellij.application.options.CodeStyleJ2EENamesConfigurable.
package com.intellij.application.options;

public class CodeStyleJ2EENamesConfigurable implements com.intellij.openapi.options.Configurable {
  public static final String DISPLAY_NAME = "J2EE Names";
  private final Object mySettings;

  public CodeStyleJ2EENamesConfigurable(Object settings) { mySettings = settings; }
  public CodeStyleJ2EENamesConfigurable() { this(null); }

  public String getDisplayName() { return DISPLAY_NAME; }
  public javax.swing.JComponent createComponent() { return new javax.swing.JPanel(); }
  public boolean isModified() { return false; }
  public void apply() { }
  public void reset() { }
  public void disposeUIResources() { }
}
