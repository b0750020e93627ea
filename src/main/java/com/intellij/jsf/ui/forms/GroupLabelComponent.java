/*
 * Builds a group heading panel with a bold italic label on the left and a horizontal separator
 * filling the rest of the row. The widgets are created in setupUI and then placed into this panel.
 * Text and separator visibility are passed straight through to the inner label and separator.
 */
package com.intellij.jsf.ui.forms;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class GroupLabelComponent extends JPanel
{
	private JPanel myRootPanel;
	private JLabel myLabel;
	private JPanel myBorderedPanel;
	private JSeparator mySeparator;
	/**
	 * Starts true to match the separator, which is created visible.
	 */
	private boolean myUseSeparator = true;
    
	public GroupLabelComponent()
	{
		// Must run before the root panel is added, because setupUI is what creates myRootPanel,
		// myLabel and mySeparator.
		setupUI();
		setLayout(new BorderLayout());
		add(myRootPanel, BorderLayout.CENTER);
	}

	public void setText(String text)
	{
		myLabel.setText(text);
	}

	public String getText()
	{
		return myLabel.getText();
	}

	public boolean isUseSeparator()
	{
		return myUseSeparator;
	}

	public void setUseSeparator(boolean useSeparator)
	{
		this.myUseSeparator = useSeparator;
		// Only the separator is hidden. The label keeps its place in column 0.
		mySeparator.setVisible(useSeparator);
	}

/**
 * @noinspection ALL
 */
private void setupUI() {
  JPanel rootPanel;
  rootPanel = new JPanel();
  myRootPanel = rootPanel;
  rootPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0,0,0,0), -1, -1, false, false));
  JPanel borderedPanel;
  borderedPanel = new JPanel();
  myBorderedPanel = borderedPanel;
  // The heading row has two columns: the label sits at column 0 and the separator at column 1.
  borderedPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0,0,0,0), -1, -1, false, false));
  borderedPanel.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
  borderedPanel.setEnabled(false);
  rootPanel.add(borderedPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
  JSeparator separator;
  separator = new JSeparator();
  mySeparator = separator;
  // WANT_GROW lets the separator take all the width the fixed-size label leaves free.
  borderedPanel.add(separator, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
  JLabel label;
  label = new JLabel();
  myLabel = label;
  // Shown until setText replaces it.
  label.setText("General");
  label.setEnabled(true);
  label.setBackground(new Color(-16777216));
  label.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
  // A fixed size policy keeps the label at its preferred width.
  borderedPanel.add(label, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
}

/**
 * @noinspection ALL
 */
public JComponent $$$getRootComponent$$$() {
  // This is the same panel the constructor adds at BorderLayout.CENTER.
  return myRootPanel;
}

}
