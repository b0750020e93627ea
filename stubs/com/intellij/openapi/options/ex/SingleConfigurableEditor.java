// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.ex.SingleConfigurableEditor.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * A dialog showing one settings page; OK applies it.
 */
public class SingleConfigurableEditor extends DialogWrapper {
  private final Configurable myConfigurable;

  /**
   * The dimension key and showApplyButton are ignored here; the IDE uses them for a remembered
   * size and an Apply button.
   */
  public SingleConfigurableEditor(Component parent, Configurable configurable, String dimensionKey, boolean showApplyButton) {
    super(parent, true);
    myConfigurable = configurable;
    setTitle(configurable.getDisplayName());
    init();
  }

  protected JComponent createCenterPanel() {
    final JComponent component = myConfigurable.createComponent();
    myConfigurable.reset();
    return component;
  }

  protected void doOKAction() {
    try {
      if (myConfigurable.isModified()) myConfigurable.apply();
      super.doOKAction();
    }
    catch (ConfigurationException e) {
      setErrorText(e.getMessage());
    }
  }

  protected void dispose() {
    myConfigurable.disposeUIResources();
    super.dispose();
  }
}
