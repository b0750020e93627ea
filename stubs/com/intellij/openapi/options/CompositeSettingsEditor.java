// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.CompositeSettingsEditor.
package com.intellij.openapi.options;

import javax.swing.JComponent;

/**
 * A settings editor made of the editors its builder gives, shown in the builder's panel.
 */
public abstract class CompositeSettingsEditor<T> extends SettingsEditor<T> {
  /**
   * Here the part editors' change events and disposal are not passed on.
   */
  private CompositeSettingsBuilder<T> myBuilder;

  public CompositeSettingsEditor() {
  }

  public CompositeSettingsEditor(com.intellij.openapi.util.Factory<T> factory) {
    super(factory);
  }

  public abstract CompositeSettingsBuilder<T> getBuilder();

  private CompositeSettingsBuilder<T> builder() {
    if (myBuilder == null) myBuilder = getBuilder();
    return myBuilder;
  }

  protected void resetEditorFrom(T settings) {
    for (SettingsEditor<T> editor : builder().getEditors()) {
      editor.resetFrom(settings);
    }
  }

  protected void applyEditorTo(T settings) throws ConfigurationException {
    for (SettingsEditor<T> editor : builder().getEditors()) {
      editor.applyTo(settings);
    }
  }

  protected JComponent createEditor() {
    return builder().createCompoundEditor();
  }
}
