/*
 * Edits a managed property whose value is a list. From top to bottom it stacks a caption, a
 * "Name:" text field, the list entries editor and a presentation form, with a spacer underneath.
 * The constructor builds the tree, binds fields, and links the name control to the owning
 * collection control. It then builds the presentation and list-entries child forms, registers
 * both, mounts them, and fills the caption. reset runs updateCaption again after the base reset,
 * so the caption follows the reloaded element.
 */
package com.intellij.jsf.ui.forms.managedBeans;

import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntriesProperty;
import com.intellij.jsf.ui.forms.FacesFormUtils;
import com.intellij.jsf.ui.forms.PresentationFormClass;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.xml.ui.BasicDomElementComponent;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.DomCollectionControl;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ListManagedPropertyClass extends BasicDomElementComponent<ListEntriesProperty> {
    private JPanel myRootPanel;
    protected TextPanel myPropertyName;
    private JPanel myListPanel;
    private CaptionComponent myCaption;
    private JPanel myPresentationPane;

    public ListManagedPropertyClass(ListEntriesProperty domElement, DomCollectionControl list) {
        super(domElement);
        $$$setupUI$$$();

        // Called once the tree exists, so myPropertyName is already created when its control is
        // looked up below.
        bindProperties();

        if (domElement != null) {
            // Adds the name field's control as a dependency of the collection control passed in by
            // the caller.
            list.addDependency(getDomControl(myPropertyName));
        }

        final PresentationFormClass presentationForm = new PresentationFormClass(getDomElement());
        // Flags: vertical true, split false, and toolbar on the right because the left-position
        // flag is false.
        final ListEntriesFormClass listEntriesForm = new ListEntriesFormClass(getDomElement().getListEntries(), true, false, false);

        addComponent(presentationForm);
        // Both child forms are registered with this form before their components are mounted into
        // the panes below.
        addComponent(listEntriesForm);

        myListPanel.setLayout(new BorderLayout());
        // Added with no constraint, which BorderLayout treats as the center.
        myListPanel.add(listEntriesForm.getComponent());

        myPresentationPane.setLayout(new BorderLayout());
        myPresentationPane.add(presentationForm.getComponent(), BorderLayout.CENTER);

        // The caption is filled once here and again on every reset.
        updateCaption();
    }

    private void updateCaption() {
        FacesFormUtils.updateCaption(myCaption, getDomElement());
    }

    public void reset() {
        // The base reset runs first and the caption is recomputed afterwards, so every reload also
        // refreshes the caption.
        super.reset();
        updateCaption();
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
        // A 5-by-4 grid: row 0 caption, row 1 name panel, row 2 list panel, row 3 presentation
        // pane, and row 4 a vertical spacer.
        myRootPanel.setLayout(new GridLayoutManager(5, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final Spacer spacer1 = new Spacer();
        myRootPanel.add(spacer1, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        myListPanel = new JPanel();
        myListPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
        myRootPanel.add(myListPanel, new GridConstraints(2, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null, 0, true));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 4, new Insets(0, 5, 0, 5), -1, -1, false, false));
        myRootPanel.add(panel1, new GridConstraints(1, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null, 0, true));
        myPropertyName = new TextPanel();
        // Spans columns 1 to 3 beside the label in column 0, with a preferred width of 100 and a
        // fixed height.
        panel1.add(myPropertyName, new GridConstraints(0, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, new Dimension(100, -1), null, 0, false));
        final JLabel label1 = new JLabel();
        label1.setText("Name:");
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null, 0, false));
        myCaption = new CaptionComponent();
        myRootPanel.add(myCaption, new GridConstraints(0, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null, 0, false));
        myPresentationPane = new JPanel();
        myPresentationPane.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myRootPanel.add(myPresentationPane, new GridConstraints(3, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null, 0, false));
    }

    public JComponent $$$getRootComponent$$$() {
        return myRootPanel;
    }
}
