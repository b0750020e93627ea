/*
 * Swing panel for a module's AspectJ facet, made of a checkbox to override the project aspect path
 * and an AjClassPathPanel listing the entries. $$$setupUI$$$ builds the layout in code: it first
 * creates the class path panel for the module, then places it below the checkbox inside a titled
 * border. The checkbox state decides whether the list panel is enabled, both on user clicks and
 * when set from code. Entries are read and written through the list panel.
 */
package com.intellij.lang.aspectj.facet;

import com.intellij.lang.aspectj.compiler.AjClassPathContext;
import com.intellij.lang.aspectj.compiler.AjClassPathEntries;
import com.intellij.lang.aspectj.compiler.AjClassPathPanel;
import com.intellij.openapi.module.Module;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjFacetPanel {
  private final Module myModule;
  private JPanel myMainPanel;
  private JCheckBox myOverrideAspectPathCheckBox;
  private JPanel myAspectPathPanel;

  public AjFacetPanel(final @NotNull Module module) {
    myModule = module;
    // Must run before the listener is added, because it creates the checkbox and list panel that
    // the listener uses.
    $$$setupUI$$$();

    myOverrideAspectPathCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Enables or disables the list panel to match the checkbox each time the user toggles it.
        if (e.getID() == ActionEvent.ACTION_PERFORMED) {
          myAspectPathPanel.setEnabled(isOverrideAspectPath());
        }
      }
    });
  }

  public @NotNull JComponent getComponent() {
    return myMainPanel;
  }

  private void createUIComponents() {
    // The field is typed as JPanel, so the entry getter and setter cast it back to
    // AjClassPathPanel.
    myAspectPathPanel = new AjClassPathPanel(new AjClassPathContext(myModule));
  }

  public boolean isOverrideAspectPath() {
    return myOverrideAspectPathCheckBox.isSelected();
  }

  public void setOverrideAspectPath(boolean overrideAspectPath) {
    myOverrideAspectPathCheckBox.setSelected(overrideAspectPath);
    // setSelected does not fire the checkbox's action listener, so the list panel's enabled state
    // is also updated here.
    myAspectPathPanel.setEnabled(overrideAspectPath);
  }

  public @NotNull List<AjClassPathEntries.Entry> getAspectPathEntries() {
    return ((AjClassPathPanel)myAspectPathPanel).getEntries();
  }

  /**
   * A null list is passed straight to the list panel, which decides how to handle it.
   */
  public void setAspectPathEntries(@Nullable List<? extends AjClassPathEntries.Entry> aspectPathEntries) {
    ((AjClassPathPanel)myAspectPathPanel).setEntries(aspectPathEntries);
  }

  private void $$$setupUI$$$() {
    // Runs first so that myAspectPathPanel exists before it is added to the layout below.
    createUIComponents();
    myMainPanel = new JPanel();
    // A one-cell grid holds the bordered group. The group is a two-row grid with the checkbox in
    // row 0 and the list panel in row 1.
    myMainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndent");
    myMainPanel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel1.setBorder(IdeBorderFactory.PlainSmallWithoutIndent.createTitledBorder(null, "Compiler", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    myOverrideAspectPathCheckBox = new JCheckBox();
    myOverrideAspectPathCheckBox.setText("Override project aspect path");
    // The checkbox has a fixed vertical size, so any extra height goes to the list panel in row 1,
    // which fills both directions.
    panel1.add(myOverrideAspectPathCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    panel1.add(myAspectPathPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
  }

  /** @noinspection ALL */
  public JComponent $$$getRootComponent$$$() { return myMainPanel; }
}
