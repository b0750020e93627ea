/*
 * Builds the editor for one navigation rule. It has a caption with an error panel, a General
 * section holding the From View path and a presentation sub-form, and a Navigation Cases section
 * that embeds the table of the rule's cases. The constructor's order matters: widgets are created
 * and assigned first, then bound to the rule, then init fills the placeholder panels and registers
 * the child components, and last the caption text, description and icon are set. reset reloads
 * values and sets the caption again.
 */
package com.intellij.jsf.ui.forms.navigationRules;

import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.jsf.ui.forms.FacesFormUtils;
import com.intellij.jsf.ui.forms.PresentationFormClass;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.BasicDomElementComponent;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.WebPathPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class NavigationRuleComponent extends BasicDomElementComponent<NavigationRule> {
    private JPanel myRootPane;
    private JPanel myNavigationCasesPanel;
    private CaptionComponent myCaption;
    private JPanel myPresentationPanel;
    /**
     * Web path editor for the rule's from-view; it is assigned in the layout method before
     * bindProperties runs.
     */
    protected WebPathPanel myFromViewId;

    public NavigationRuleComponent(final NavigationRule domElement) {
        super(domElement);

        $$$setupUI$$$();

        bindProperties();

        // Uses the panels assigned by the layout method, so it must follow it.
        init();

        updateCaption();
    }

    /**
     * The caption text comes from the rule element, while the description and the large icon are
     * fixed values that are set again on every call.
     */
    private void updateCaption() {
        FacesFormUtils.updateCaption(myCaption, getDomElement());
        myCaption.setDescriptionText(FacesBundle.message("faces.model.description.navigation.rule"));
        myCaption.setIcon(FacesIcons.NAVIGATION_RULE_BIG_ICON);
    }

    private void init() {
        // Attaches an error panel for the rule element to the caption, then registers the caption
        // as a child.
        DomUIFactory.getDomUIFactory().addErrorPanel(myCaption, new DomElement[]{getDomElement()});
        addComponent(myCaption);

        // The cases table works on the same rule element. Its view goes in the center of a
        // BorderLayout that replaces the panel's one-cell grid, and the table is registered as a
        // child.
        final NavigationCasesComponent navigationCasesComponent = new NavigationCasesComponent(getDomElement());
        myNavigationCasesPanel.setLayout(new BorderLayout());
        myNavigationCasesPanel.add(navigationCasesComponent.getComponent(), BorderLayout.CENTER);
        addComponent(navigationCasesComponent);

        // Uses the same pattern for the presentation form, placed inside the General section.
        final PresentationFormClass presentationForm = new PresentationFormClass(getDomElement());
        myPresentationPanel.setLayout(new BorderLayout());
        myPresentationPanel.add(presentationForm.getComponent(), BorderLayout.CENTER);
        addComponent(presentationForm);
    }

    /**
     * Values reload first so the caption is recomputed from the current rule.
     */
    public void reset() {
        super.reset();
        updateCaption();
    }

    /**
     * Returns the root pane as is, with no enable toggling.
     */
    public JComponent getComponent() {
        return myRootPane;
    }

    /**
     * The root grid is four rows in one column with five-pixel side insets: caption in row 0,
     * General section in row 1, Navigation Cases section in row 2 and a growing spacer in row 3.
     */
    private void $$$setupUI$$$() {
        JPanel panel1 = new JPanel();
        myRootPane = panel1;
        panel1.setLayout(new GridLayoutManager(4, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(11, -1), null));
        CaptionComponent captionComponent1 = new CaptionComponent();
        myCaption = captionComponent1;
        panel1.add(captionComponent1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        JPanel panel2 = new JPanel();
        myNavigationCasesPanel = panel2;
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 0), -1, -1, false, false));
        // Stores the border factory's class name on the panel as a client property, alongside the
        // titled border that is set below.
        panel2.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$BoldSmallWithoutIndent");
        panel1.add(panel2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        panel2.setBorder(IdeBorderFactory.BoldSmallWithoutIndent.createTitledBorder(BorderFactory.createEtchedBorder(), "Navigation Cases", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        JPanel panel3 = new JPanel();
        // The General section is a two-row by four-column grid with a bottom inset of 5. Row 0 is
        // a sub-panel with the From View label and path editor, and row 1 is the presentation
        // panel, both spanning all four columns.
        panel3.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 5, 0), -1, -1, false, false));
        panel3.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$BoldSmallWithIndent");
        panel1.add(panel3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        panel3.setBorder(IdeBorderFactory.BoldSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), "General", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(1, 4, new Insets(0, 5, 0, 5), -1, -1, false, false));
        panel3.add(panel4, new GridConstraints(0, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, true));
        JLabel label1 = new JLabel();
        label1.setText("From View:");
        panel4.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        WebPathPanel panel5 = new WebPathPanel();
        myFromViewId = panel5;
        panel4.add(panel5, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(100, -1), null));
        JPanel panel6 = new JPanel();
        myPresentationPanel = panel6;
        // This one-cell grid is replaced by a BorderLayout in init.
        panel6.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel3.add(panel6, new GridConstraints(1, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, true));
    }

    /**
     * Returns the same root pane as getComponent.
     */
    public JComponent $$$getRootComponent$$$() {
        return myRootPane;
    }
}
