/*
 * Builds a small titled panel that shows a browser profile name next to a change button, for the
 * HectorComponentPanel contract. The constructor runs $$$setupUI$$$ to create the components and
 * lay them out in one grid row, then replaces the label text. createComponent and
 * $$$getRootComponent$$$ hand out the same root panel until disposeUIResources clears it. Captions
 * come from the JspBundle resource bundle, where an ampersand marks the mnemonic letter.
 */
package com.intellij.jsp.impl.browserprofile;

import com.intellij.openapi.editor.HectorComponentPanel;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.psi.PsiFile;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BrowserProfileForFile extends HectorComponentPanel {
  /**
   * Root of the component tree. After disposeUIResources sets it to null, both getters return
   * null.
   */
  private JPanel myPanel;
  private JButton myChangeButton;
  private JLabel myProfileName;

  public BrowserProfileForFile(PsiFile file) {

    // Must run before any field access because it creates myProfileName, so swapping these two
    // lines would throw a NullPointerException.
    $$$setupUI$$$();
    // Overwrites the caption loaded from the bundle during setup, so the label shows this text
    // instead.
    myProfileName.setText("Standard");
  }

  public JComponent createComponent() {
    return myPanel;
  }

  public boolean isModified() {
    return false;
  }

  public void apply() throws ConfigurationException {
  }

  public void reset() {
  }

  public void disposeUIResources() {
    myPanel = null;

  }

  private void $$$setupUI$$$() {
    final JPanel panel1;
    panel1 = new JPanel();
    myPanel = panel1;
    // One row with three columns: the profile label at column 0 with a fixed size, a spacer at
    // column 1 that absorbs extra width, and the change button at column 2.
    panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    // ResourceBundle.getBundle throws MissingResourceException when the bundle or key is absent,
    // so every key read here must exist.
    panel1.setBorder(IdeBorderFactory.PlainSmallWithIndent
                       .createTitledBorder(null, ResourceBundle.getBundle("messages/JspBundle").getString("browser.profile.title"),
                                           0, 0, null, null));
    final JLabel label1;
    label1 = new JLabel();
    myProfileName = label1;
    $$$loadLabelText$$$(label1, ResourceBundle.getBundle("messages/JspBundle").getString("myProfileName.label"));
    panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1;
    spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null,
                                            null));
    final JButton button1;
    button1 = new JButton();
    myChangeButton = button1;
    $$$loadButtonText$$$(button1, ResourceBundle.getBundle("messages/JspBundle").getString("change.button.text"));
    panel1.add(button1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                            GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  /**
   * Removes the ampersand markers and records the first marked letter as the mnemonic. Tracing
   * "&Profile": the '&' is skipped, 'P' becomes the mnemonic at index 0, and the text is
   * "Profile". A doubled "&&" yields one literal '&' and no mnemonic, and a trailing '&' is
   * dropped. Later markers only lose their '&'.
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken before the append, so it points at the mnemonic character inside
          // the stripped text.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Parses the text the same way as $$$loadLabelText$$$, but sets the button's keyboard mnemonic
   * through setMnemonic.
   */
  private void $$$loadButtonText$$$(AbstractButton component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
