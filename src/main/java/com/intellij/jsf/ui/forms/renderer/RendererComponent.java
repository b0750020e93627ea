/*
 * Edits one renderer with a caption and error panel, a General box holding Type, Class and
 * Component Family fields plus a presentation sub-form, and Facets and Attributes boxes, each
 * holding a split table editor. The constructor builds the Swing tree and binds the fields to the
 * DOM element. It then creates the three child forms over that same element, sets both splitters
 * to 0.3, mounts each child in its holder panel, and finally registers them. reset runs the
 * inherited reset and then the caption update, which reapplies the bundle description and the
 * renderer icon.
 */
package com.intellij.jsf.ui.forms.renderer;

import com.intellij.ui.IdeBorderFactory;
import com.intellij.jsf.model.xml.renderKits.Renderer;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.jsf.ui.forms.FacesFormUtils;
import com.intellij.jsf.ui.forms.PresentationFormClass;
import com.intellij.jsf.ui.forms.components.AttributesComponent;
import com.intellij.jsf.ui.forms.components.FacetsComponent;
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

public class RendererComponent extends BasicDomElementComponent<Renderer> {
    private JPanel myRootPane;
    protected TextPanel myComponentFamily;
    protected TextPanel myRendererType;
    private JPanel myFacetsPanel;
    private JPanel myAttributesPanel;
    private JPanel myPresentatinPanel;
    private CaptionComponent myCaption;
    protected PsiClassPanel myRendererClass;

    public RendererComponent(Renderer renderer) {
        super(renderer);
        // Setup must come first because bindProperties and every holder panel used below depend on
        // the fields it assigns.
        $$$setupUI$$$();
        bindProperties();

        // Adds an error panel to the caption for this one element, then registers the caption as a
        // child component of this form.
        DomUIFactory.getDomUIFactory().addErrorPanel(myCaption, new DomElement[]{getDomElement()});
        addComponent(myCaption);

        final FacetsComponent facetsComponent = new FacetsComponent(getDomElement());
        final AttributesComponent attributesComponent = new AttributesComponent(getDomElement());
        final PresentationFormClass presentationForm = new PresentationFormClass(getDomElement());

        // Each splitter gives 0.3 of its space to its first part; one shared value makes the
        // facets and attributes editors split the same way.
        final float proportion = 0.3F;
        facetsComponent.getSplitter().setProportion(proportion);
        attributesComponent.getSplitter().setProportion(proportion);

        // These three holders received grid layouts during setup; switching them to BorderLayout
        // lets each child form fill its panel.
        myPresentatinPanel.setLayout(new BorderLayout());
        myFacetsPanel.setLayout(new BorderLayout());
        myAttributesPanel.setLayout(new BorderLayout());

        myPresentatinPanel.add(presentationForm.getComponent(), BorderLayout.CENTER);
        // With a BorderLayout, add without a constraint puts the child in CENTER, the same place
        // the presentation form gets explicitly above.
        myFacetsPanel.add(facetsComponent.getComponent());
        myAttributesPanel.add(attributesComponent.getComponent());

        updateCaption();

        // The child forms are registered only after they are mounted; from this point they are
        // children of this form.
        addComponent(facetsComponent);
        addComponent(attributesComponent);
        addComponent(presentationForm);
    }

    private void updateCaption() {
        FacesFormUtils.updateCaption(myCaption, getDomElement());
        // Overwrites the fixed "Renderer" text set during setup; this is reapplied after each
        // inherited reset.
        myCaption.setDescriptionText(FacesBundle.message("faces.model.description.renderer"));
        myCaption.setIcon(FacesIcons.RENDERER_BIG_ICON);
    }

    public void reset() {
        super.reset();
        updateCaption();
    }

    public Renderer getDomElement() {
      return super.getDomElement();
    }

    public JComponent getComponent() {
        return myRootPane;
    }

    // Builds the form layout
    private void $$$setupUI$$$() {
        final JPanel rootPanel = new JPanel();
        myRootPane = rootPanel;
        // Five rows in one column: the caption in row 0, General in row 1, Facets in row 2,
        // Attributes in row 3, and a growing spacer in row 4.
        rootPanel.setLayout(new GridLayoutManager(5, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
        rootPanel.add(new Spacer(), new GridConstraints(4, 0, 1, 1, 0, 2, 1, 6, null, null, null));

        final JPanel facetsPanel = new JPanel();
        myFacetsPanel = facetsPanel;
        facetsPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
        // Facets and Attributes use the border style without indent, while General uses the
        // indented one.
        facetsPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$BoldSmallWithoutIndent");
        rootPanel.add(facetsPanel, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        facetsPanel.setBorder(IdeBorderFactory.BoldSmallWithoutIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
                "Facets", 0, 0, null, null));

        final JPanel attributesPanel = new JPanel();
        myAttributesPanel = attributesPanel;
        attributesPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
        attributesPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$BoldSmallWithoutIndent");
        rootPanel.add(attributesPanel, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        attributesPanel.setBorder(IdeBorderFactory.BoldSmallWithoutIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
                "Attributes", 0, 0, null, null));

        final CaptionComponent caption = new CaptionComponent();
        myCaption = caption;
        caption.setDescriptionText("Renderer");
        rootPanel.add(caption, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));

        final JPanel generalPanel = new JPanel();
        generalPanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 5, 0), -1, -1, false, false));
        generalPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$BoldSmallWithIndent");
        rootPanel.add(generalPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        generalPanel.setBorder(IdeBorderFactory.BoldSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
                "General", 0, 0, null, null));

        final Container fieldsPanel = new JPanel();
        // Two rows by four columns: row 0 holds the Type label, type field, Class label and class
        // picker, and row 1 holds the Component Family label and field. Components are added out
        // of visual order, and each one's position comes only from the row and column in its
        // constraints.
        fieldsPanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 5, 0, 5), -1, -1, false, false));
        generalPanel.add(fieldsPanel, new GridConstraints(0, 0, 1, 4, 0, 3, 3, 3, null, null, null, 0, true));

        final JLabel classLabel = new JLabel();
        classLabel.setText("Class:");
        fieldsPanel.add(classLabel, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));

        final TextPanel typePanel = new TextPanel();
        myRendererType = typePanel;
        fieldsPanel.add(typePanel, new GridConstraints(0, 1, 1, 1, 8, 1, 3, 0, null, new Dimension(100, -1), null));

        final TextPanel familyPanel = new TextPanel();
        myComponentFamily = familyPanel;
        // Row 1, column 1 puts the family field directly under the type field, with the same west
        // anchor and preferred width of 100.
        fieldsPanel.add(familyPanel, new GridConstraints(1, 1, 1, 1, 8, 1, 3, 0, null, new Dimension(100, -1), null));

        final JLabel familyLabel = new JLabel();
        familyLabel.setText("Component Family:");
        fieldsPanel.add(familyLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        final JLabel typeLabel = new JLabel();
        typeLabel.setText("Type:");
        fieldsPanel.add(typeLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        final PsiClassPanel classPanel = new PsiClassPanel();
        myRendererClass = classPanel;
        // The class picker fills both ways in column 3 and may shrink or grow on both axes (policy
        // 3), while the text fields grow only horizontally.
        fieldsPanel.add(classPanel, new GridConstraints(0, 3, 1, 1, 0, 3, 3, 3, null, new Dimension(100, -1), null));

        final JPanel presentationPanel = new JPanel();
        myPresentatinPanel = presentationPanel;
        presentationPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
        // Takes General's second row across all four columns, below the fields panel.
        generalPanel.add(presentationPanel, new GridConstraints(1, 0, 1, 4, 0, 3, 3, 3, null, null, null, 0, true));
    }

    public JComponent $$$getRootComponent$$$() {
        return myRootPane;
    }
}
