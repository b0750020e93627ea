/*
 * Builds the Swing editor for one navigation case. It has a caption row, then a property grid with
 * a to-view path, from-outcome and from-action text fields and a redirect check box, then a
 * presentation sub-form, and finally a spacer that takes the leftover height. The constructor lays
 * out the widgets, binds them to the case element, links the to-view control to the owning table's
 * collection control and embeds the presentation form. reset reloads values and then refreshes the
 * caption. getComponent enables the whole form only when a case element is present, so a null case
 * yields an empty, disabled form.
 */
package com.intellij.jsf.ui.forms.navigationRules;

import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.ui.forms.FacesFormUtils;
import com.intellij.jsf.ui.forms.PresentationFormClass;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.xml.ui.BasicDomElementComponent;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.DomCollectionControl;
import com.intellij.util.xml.ui.TextPanel;
import com.intellij.util.xml.ui.WebPathPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class NavigationCaseComponent extends BasicDomElementComponent<NavigationCase> {
    private JPanel myRootPane;
    private JPanel myPropertiesPane;
    /**
     * These protected widgets are assigned only by $$$setupUI$$$, so they stay null until the
     * constructor has called it.
     */
    protected TextPanel myFromAction;
    protected TextPanel myFromOutcome;
    protected TextPanel myDisplayName;
    protected JTextArea myDescription;
    protected JCheckBox myRedirect;
    private JPanel myPresentatinPanel;
    protected CaptionComponent myCaption;
    /**
     * Web path editor for the case's target view; its DOM control is the one the constructor links
     * to the table.
     */
    protected WebPathPanel myToViewId;

    public NavigationCaseComponent(final NavigationCase domElement, final DomCollectionControl list) {
        super(domElement);

        // Creates and places every widget and assigns the fields; this must come before
        // bindProperties and before the presentation panel is filled, because both use those
        // fields.
        $$$setupUI$$$();

        // Binds the widget fields to the case element's values through the base class.
        bindProperties();

        // A null case has nothing bound to link, so the dependency is skipped and getComponent
        // later disables the form.
        if (domElement != null) {
            // Links the control behind the to-view path to the table's collection control, whose
            // only column shows to-view-id.
            list.addDependency(getDomControl(myToViewId));
        }
        // Replaces the one-cell grid set up for this panel with a BorderLayout so the presentation
        // form fills it; the form is registered as a child through addComponent before its view
        // goes in the center.
        myPresentatinPanel.setLayout(new BorderLayout());
        myPresentatinPanel.add(addComponent(new PresentationFormClass(domElement)).getComponent(),
                BorderLayout.CENTER);
    }

    /**
     * Reloads bound values through the base class first, then recomputes the caption from the
     * current case element.
     */
    public void reset() {
        super.reset();
        FacesFormUtils.updateCaption(myCaption, getDomElement());
    }

    /**
     * Recomputes the enabled state on every call, so a form built for a null case is shown greyed
     * out rather than editable.
     */
    public JComponent getComponent() {
        setEnabled(myRootPane, getDomElement() != null);
        return myRootPane;
    }

    /**
     * The root grid is four rows by four columns: caption in row 0, property grid in row 1,
     * presentation panel in row 2 and a growing vertical spacer in row 3, each spanning all four
     * columns.
     */
    private void $$$setupUI$$$() {
        JPanel panel1 = new JPanel();
        myRootPane = panel1;
        panel1.setLayout(new GridLayoutManager(4, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JPanel panel2 = new JPanel();
        myPropertiesPane = panel2;
        // Property grid of three rows by four columns with five-pixel side insets. Row 0 holds the
        // To View label and a path panel spanning columns 1 to 3, row 1 pairs the From Outcome and
        // From Action labels with their text panels, and row 2 holds the Redirect check box.
        panel2.setLayout(new GridLayoutManager(3, 4, new Insets(0, 5, 0, 5), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(1, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, true));
        JLabel label1 = new JLabel();
        label1.setText("From Outcome:");
        panel2.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        TextPanel textPanel1 = new TextPanel();
        myFromOutcome = textPanel1;
        // Preferred width 150 with height -1, meaning unset; the panel can grow and shrink
        // horizontally but keeps a fixed height.
        panel2.add(textPanel1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        JLabel label2 = new JLabel();
        label2.setText("To View:");
        panel2.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JLabel label3 = new JLabel();
        label3.setText("From Action:");
        panel2.add(label3, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        TextPanel textPanel2 = new TextPanel();
        myFromAction = textPanel2;
        panel2.add(textPanel2, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        WebPathPanel panel3 = new WebPathPanel();
        myToViewId = panel3;
        panel2.add(panel3, new GridConstraints(0, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(100, -1), null));
        JLabel label4 = new JLabel();
        label4.setText("Redirect:");
        panel2.add(label4, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JCheckBox checkBox1 = new JCheckBox();
        myRedirect = checkBox1;
        checkBox1.setText("");
        panel2.add(checkBox1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        // The spacer wants to grow vertically, so it absorbs spare height and the rows above keep
        // their preferred sizes.
        panel1.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        JPanel panel4 = new JPanel();
        myPresentatinPanel = panel4;
        // The constructor replaces this layout with a BorderLayout.
        panel4.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
        panel1.add(panel4, new GridConstraints(2, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, true));
        CaptionComponent captionComponent1 = new CaptionComponent();
        myCaption = captionComponent1;
        panel1.add(captionComponent1, new GridConstraints(0, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    }

    /**
     * Returns the root pane directly, without the enable update that getComponent applies.
     */
    public JComponent $$$getRootComponent$$$() {
        return myRootPane;
    }
}
