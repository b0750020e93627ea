/*
 * Edits one referenced bean from the faces model as a form with a caption, a General box holding
 * Name and Class fields, and an embedded presentation sub-form. The constructor builds the Swing
 * tree first, then binds the fields to the DOM element and puts the presentation form into its
 * holder panel. reset refreshes the caption after the inherited reset, so the caption follows the
 * current model. getComponent disables the form when no element is attached.
 */
package com.intellij.jsf.ui.forms.referencedBeans;

import com.intellij.ui.IdeBorderFactory;
import com.intellij.jsf.model.xml.referencedBeans.ReferencedBean;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.jsf.ui.forms.FacesFormUtils;
import com.intellij.jsf.ui.forms.PresentationFormClass;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.xml.ui.BasicDomElementComponent;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.PsiClassPanel;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReferencedBeanComponent extends BasicDomElementComponent<ReferencedBean> {
    private JPanel myRootPane;
    private JPanel myPresentatinPanel;
    protected TextPanel myReferencedBeanName;
    private CaptionComponent myCaption;
    protected PsiClassPanel myReferencedBeanClass;

    public ReferencedBeanComponent(ReferencedBean referencedBean) {
        super(referencedBean);
        // Setup must come first because bindProperties and the presentation code below read fields
        // that stay null until this call.
        $$$setupUI$$$();
        bindProperties();

        // Replaces the grid layout set during setup with a BorderLayout, so the presentation form
        // fills the whole holder panel.
        myPresentatinPanel.setLayout(new BorderLayout());
        // addComponent registers the sub-form with this component and returns it, so the same call
        // places the form and ties it to this form's reset and commit.
        final PresentationFormClass presentationForm = addComponent(new PresentationFormClass(getDomElement()));
        myPresentatinPanel.add(presentationForm.getComponent(), BorderLayout.CENTER);

        // Description and tooltip are set only here; updateCaption leaves them alone, so they
        // survive later resets.
        myCaption.setDescriptionText(FacesBundle.message("faces.model.description.referenced.bean"));
        myCaption.setToolTipText(FacesBundle.message("faces.model.description.referenced.bean.tooltip"));
        updateCaption();
    }

    private void updateCaption() {
        FacesFormUtils.updateCaption(myCaption, getDomElement());
        // Set after the shared caption update, so this icon is the one shown.
        myCaption.setIcon(FacesIcons.MANAGED_BEAN_BIG_ICON);
    }

    public void reset() {
        super.reset();
        updateCaption();
    }

    public ReferencedBean getDomElement() {
      return super.getDomElement();
    }

    public JComponent getComponent() {
        // The enabled state is recomputed on every call, so the form is enabled only while a DOM
        // element is present.
        setEnabled(myRootPane, getDomElement()!=null);
        return myRootPane;
    }

    // Builds the form layout
    private void $$$setupUI$$$() {
        final JPanel rootPanel = new JPanel();
        myRootPane = rootPanel;
        // Four rows by four columns: the caption is in row 0, the General box spans rows 1 and 2,
        // and a spacer fills row 3.
        rootPanel.setLayout(new GridLayoutManager(4, 4, new Insets(0, 5, 0, 5), -1, -1, false, false));
        // Vertical size policy 6 (can grow plus wants to grow) lets this spacer take the spare
        // height, which keeps the content at the top.
        rootPanel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));

        final CaptionComponent caption = new CaptionComponent();
        myCaption = caption;
        rootPanel.add(caption, new GridConstraints(0, 0, 1, 4, 0, 3, 3, 3, null, null, null));

        final JPanel generalPanel = new JPanel();
        generalPanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 5, 5, 5), -1, -1, false, false));
        generalPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$BoldSmallWithIndent");
        rootPanel.add(generalPanel, new GridConstraints(1, 0, 2, 4, 0, 3, 3, 3, null, null, null));
        generalPanel.setBorder(IdeBorderFactory.BoldSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
                "General", 0, 0, null, null));

        final JPanel presentationPanel = new JPanel();
        myPresentatinPanel = presentationPanel;
        presentationPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
        generalPanel.add(presentationPanel, new GridConstraints(1, 0, 1, 4, 0, 3, 3, 3, null, null, null, 0, true));

        final Container fieldsPanel = new JPanel();
        fieldsPanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 5, 0, 5), -1, -1, false, false));
        generalPanel.add(fieldsPanel, new GridConstraints(0, 0, 1, 4, 0, 3, 3, 3, null, null, null, 0, true));

        final JLabel nameLabel = new JLabel();
        nameLabel.setText("Name:");
        fieldsPanel.add(nameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        final JLabel classLabel = new JLabel();
        classLabel.setText("Class:");
        fieldsPanel.add(classLabel, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));

        final TextPanel namePanel = new TextPanel();
        myReferencedBeanName = namePanel;
        // Anchored west and filling horizontally, with a preferred width of 100 and a height of
        // -1, which leaves the height to the layout.
        fieldsPanel.add(namePanel, new GridConstraints(0, 1, 1, 1, 8, 1, 3, 0, null, new Dimension(100, -1), null));

        final PsiClassPanel classPanel = new PsiClassPanel();
        myReferencedBeanClass = classPanel;
        fieldsPanel.add(classPanel, new GridConstraints(0, 3, 1, 1, 0, 3, 3, 3, null, new Dimension(100, -1), null));
    }

    public JComponent $$$getRootComponent$$$() {
        return myRootPane;
    }
}
