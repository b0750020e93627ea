/*
 * Builds an editor for a list's entries: a "Value Class:" type field sits above a titled "Values"
 * box that hosts a ListEntriesComponent table. The constructor builds the Swing tree, calls
 * bindProperties, and then creates the table as an anonymous subclass whose toolbar sits left or
 * right according to a constructor flag. It registers the table as a child component and places it
 * in the center of myListEntriesPanel.
 */
package com.intellij.jsf.ui.forms.managedBeans;

import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntries;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.xml.ui.AbstractTableView;
import com.intellij.util.xml.ui.BasicDomElementComponent;
import com.intellij.util.xml.ui.PsiTypePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ListEntriesFormClass extends BasicDomElementComponent<ListEntries> {
    private JPanel myRootPanel;
    private JPanel myListEntriesPanel;

    /**
     * Placed in row 0 beside the label; this class never wires it to the element directly, so any
     * link goes through bindProperties.
     */
    protected PsiTypePanel myValueClass;

    public ListEntriesFormClass(ListEntries domElement) {
        // Defaults: horizontal, split, and toolbar on the left.
        this(domElement, false, true, true);
    }

    public ListEntriesFormClass(ListEntries listEntries, boolean isVertical, boolean isSplitted, final boolean isLeftToolbarPosition) {
        super(listEntries);
        $$$setupUI$$$();
        // Called after the tree is built, so the fields it works on already exist.
        bindProperties();

        // The grid layout set while building the tree is replaced with BorderLayout, so the table
        // can fill the panel's center.
        myListEntriesPanel.setLayout(new BorderLayout());
        final ListEntriesComponent listEntriesComponent = new ListEntriesComponent(listEntries, isVertical, isSplitted) {
            protected MyDomCollectionPanel createDomCollectionPanel() {
                return new MyDomCollectionPanel() {
                    // Reads the captured constructor flag: true gives LEFT and false gives RIGHT.
                    protected AbstractTableView.ToolbarPosition getToolbarPosition() {
                        return isLeftToolbarPosition ? AbstractTableView.ToolbarPosition.LEFT : AbstractTableView.ToolbarPosition.RIGHT;
                    }
                };
            }
        };

        // The table is registered as one of this form's sub-components before its Swing component
        // is mounted.
        addComponent(listEntriesComponent);

        myListEntriesPanel.add(listEntriesComponent.getComponent(), BorderLayout.CENTER);

    }

    @Override
    public JComponent getComponent() {
        return myRootPanel;
    }

    /**
     * Builds the form's component tree.
     */
    private void $$$setupUI$$$() {
        myRootPanel = new JPanel();
        // A 2-by-4 grid: row 0 has the label in column 0 and myValueClass across columns 1 to 3,
        // and row 1 has the bordered "Values" panel spanning all four columns.
        myRootPanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 5, 5, 5), -1, -1, false, false));
        final JLabel label1 = new JLabel();
        label1.setText("Value Class:");
        myRootPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null, 0, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 4, new Insets(0, 5, 5, 5), -1, -1, false, false));
        // Names the border factory class for this panel; the matching titled border is applied a
        // few lines below.
        panel1.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndent");
        myRootPanel.add(panel1, new GridConstraints(1, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null, 0, false));
        panel1.setBorder(IdeBorderFactory.PlainSmallWithoutIndent.createTitledBorder(BorderFactory.createEtchedBorder(), "Values", 0, 0, null, null));
        myListEntriesPanel = new JPanel();
        myListEntriesPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(myListEntriesPanel, new GridConstraints(0, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null, 0, true));
        myValueClass = new PsiTypePanel();
        myRootPanel.add(myValueClass, new GridConstraints(0, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, new Dimension(100, -1), null, 0, false));
    }

    public JComponent $$$getRootComponent$$$() {
        return myRootPanel;
    }
}
