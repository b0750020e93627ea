/*
 * Lays out a page-size label and spinner on the first row and the new-tab check box across both
 * columns below it, and exposes the two values through getters and setters for the console
 * settings.
 */
package com.intellij.jpa.engine;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The general page of the JPA console properties: rows per result page and whether each result
 * opens in a new tab.
 */
public class JpaConsolePropertiesComponent {
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  /**
   * Accepts 0 up to Integer.MAX_VALUE in steps of 100 and returns an Integer, which getPageSize
   * unboxes.
   */
  private final JSpinner myPageSize = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 100));
  private final JCheckBox myOpenResultsInNewTab = new JCheckBox("Open results in new tab");

  public JpaConsolePropertiesComponent() {
    final GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(2, 2, 2, 2);
    myPanel.add(new JLabel("Result page size:"), c);
    c.gridx = 1;
    myPanel.add(myPageSize, c);
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 2;
    // Giving the last cell all the spare space keeps both rows at the top-left corner.
    c.weightx = 1;
    c.weighty = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    myPanel.add(myOpenResultsInNewTab, c);
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public int getPageSize() {
    return (Integer)myPageSize.getValue();
  }

  public void setResultPageSize(int pageSize) {
    // Negative sizes are clamped to the spinner's minimum, so -5 is stored as 0.
    myPageSize.setValue(Math.max(pageSize, 0));
  }

  public boolean isOpenResultsInNewTab() {
    return myOpenResultsInNewTab.isSelected();
  }

  public void setOpenResultsInNewTab(boolean openInNewTab) {
    myOpenResultsInNewTab.setSelected(openInNewTab);
  }
}
