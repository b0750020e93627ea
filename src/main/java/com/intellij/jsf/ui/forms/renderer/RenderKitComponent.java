/*
 * Edits one render kit with a caption and error panel, a General box holding Id and Class fields
 * plus a presentation sub-form, and a Renderers box listing the kit's renderers. The constructor
 * builds the Swing tree and binds the fields to the DOM element. It then builds the renderers
 * table and the presentation form over that same element and mounts each one in its holder panel.
 * The caption and both child forms are registered through addComponent, and reset reapplies the
 * caption text and icon after the inherited reset.
 */
package com.intellij.jsf.ui.forms.renderer;

import com.intellij.ui.IdeBorderFactory;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.jsf.model.xml.renderKits.RenderKit;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.jsf.ui.forms.FacesFormUtils;
import com.intellij.jsf.ui.forms.PresentationFormClass;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.BasicDomElementComponent;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.DomUIFactory;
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

public class RenderKitComponent extends BasicDomElementComponent<RenderKit> {
    private JPanel myRootPane;
    private CaptionComponent myCaption;
    protected TextPanel myRenderKitId;
    protected JPanel myRenderersPanel;
    protected JPanel myPresentationPanel;
    protected PsiClassPanel myRenderKitClass;

    public RenderKitComponent(RenderKit renderKit) {
        super(renderKit);
        // Setup must run before bindProperties and the code below, which use the panels and fields
        // it creates.
        $$$setupUI$$$();
      	bindProperties();

        // Attaches an error panel to the caption for this one element, then registers the caption
        // as a child component, like the sub-forms further down.
        DomUIFactory.getDomUIFactory().addErrorPanel(myCaption, new DomElement[]{getDomElement()});
        addComponent(myCaption);

        // Replaces the grid layouts set during setup, so each child form can fill its holder
        // through BorderLayout.CENTER.
        myRenderersPanel.setLayout(new BorderLayout());
        myPresentationPanel.setLayout(new BorderLayout());

        final RenderersComponent<RenderKit> regisredComponent = new RenderersComponent<RenderKit>(getDomElement());
        // Both child forms edit the same element as this form, so edits made in either one go to
        // the same model object.
        final PresentationFormClass presentationFormClass = new PresentationFormClass((FacesPresentationElement) getDomElement());

        myRenderersPanel.add(regisredComponent.getComponent(), BorderLayout.CENTER);
        myPresentationPanel.add(presentationFormClass.getComponent(), BorderLayout.CENTER);

        // Registered after mounting and before the caption update, so both forms are children of
        // this component from here on.
        addComponent(regisredComponent);
        addComponent(presentationFormClass);
        updateCaption();
    }

    private void updateCaption() {
        FacesFormUtils.updateCaption(myCaption, getDomElement());
        // Overwrites the fixed "Render Kit" text set during setup with the bundle message; this
        // runs on every reset, after the shared caption update.
        myCaption.setDescriptionText(FacesBundle.message("faces.model.description.render.kit"));
        myCaption.setIcon(FacesIcons.RENDER_KIT_BIG_ICON);
    }

    public void reset() {
        super.reset();
        updateCaption();
    }

    /**
     * Unlike the referenced-bean form, the root is returned as is, with no change to its enabled
     * state.
     */
    public JComponent getComponent() {
        return myRootPane;
    }

    /**
     * Adds nothing to the inherited disposal.
     */
    @Override
    public void dispose() {
        super.dispose();
    }

    // Builds the form layout
    private void $$$setupUI$$$() {
        final JPanel rootPanel = new JPanel();
        myRootPane = rootPanel;
        // One column and four rows: the caption in row 0, General in row 1, Renderers in row 2,
        // and a growing spacer in row 3 that keeps the boxes at the top.
        rootPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
        // Preferred width 11 with height -1, which leaves the height to the layout; vertical
        // policy 6 lets the spacer absorb spare height.
        rootPanel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, new Dimension(11, -1), null));

        final CaptionComponent caption = new CaptionComponent();
        myCaption = caption;
        caption.setDescriptionText("Render Kit");
        rootPanel.add(caption, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));

        final JPanel renderersBorderPanel = new JPanel();
        // The titled outer box and the inner renderersPanel are separate panels; only the inner
        // one is kept in a field and later filled with the table.
        renderersBorderPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 0), -1, -1, false, false));
        renderersBorderPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$BoldSmallWithIndent");
        rootPanel.add(renderersBorderPanel, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        renderersBorderPanel.setBorder(IdeBorderFactory.BoldSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
                "Renderers", 0, 0, null, null));

        final JPanel renderersPanel = new JPanel();
        myRenderersPanel = renderersPanel;
        renderersPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 5, 5), -1, -1, false, false));
        renderersBorderPanel.add(renderersPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));

        final JPanel generalPanel = new JPanel();
        generalPanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 5, 0), -1, -1, false, false));
        generalPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$BoldSmallWithIndent");
        rootPanel.add(generalPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        generalPanel.setBorder(IdeBorderFactory.BoldSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
                "General", 0, 0, null, null));

        final Container fieldsPanel = new JPanel();
        fieldsPanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 5, 0, 5), -1, -1, false, false));
        // Spans all four columns of General's first row; the presentation holder takes the second
        // row below it.
        generalPanel.add(fieldsPanel, new GridConstraints(0, 0, 1, 4, 0, 3, 3, 3, null, null, null, 0, true));

        final JLabel idLabel = new JLabel();
        idLabel.setText("Id:");
        fieldsPanel.add(idLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        final TextPanel idPanel = new TextPanel();
        myRenderKitId = idPanel;
        // Anchor 8 is west and fill 1 is horizontal; the preferred width of 100 sets a starting
        // width, while a height of -1 leaves the height unspecified.
        fieldsPanel.add(idPanel, new GridConstraints(0, 1, 1, 1, 8, 1, 3, 0, null, new Dimension(100, -1), null));

        final JLabel classLabel = new JLabel();
        classLabel.setText("Class:");
        fieldsPanel.add(classLabel, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));

        final PsiClassPanel classPanel = new PsiClassPanel();
        myRenderKitClass = classPanel;
        fieldsPanel.add(classPanel, new GridConstraints(0, 3, 1, 1, 0, 3, 3, 3, null, new Dimension(100, -1), null));

        final JPanel presentationPanel = new JPanel();
        myPresentationPanel = presentationPanel;
        presentationPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
        generalPanel.add(presentationPanel, new GridConstraints(1, 0, 1, 4, 0, 3, 3, 3, null, null, null, 0, true));
    }

    public JComponent $$$getRootComponent$$$() {
        return myRootPane;
    }
}
