/*
 * Edits a JSF converter DOM element in a form with a caption, a General section, and Properties
 * and Attributes sections. The Properties, Attributes and presentation sections are each filled by
 * a nested component registered as a child. Two radio buttons in one ButtonGroup choose whether
 * the converter is keyed by id or by a for-class type. Clicking one runs a write command that
 * undefines the other child and sets the chosen one to an empty value, then enables only the
 * matching field. The first selection comes from whether the for-class child currently has an XML
 * tag.
 */
package com.intellij.jsf.ui.forms.converters;

import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.jsf.model.xml.component.AttributesOwner;
import com.intellij.jsf.model.xml.component.PropertiesOwner;
import com.intellij.jsf.model.xml.converter.JsfDomConverter;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.jsf.ui.forms.FacesFormUtils;
import com.intellij.jsf.ui.forms.PresentationFormClass;
import com.intellij.jsf.ui.forms.components.AttributesComponent;
import com.intellij.jsf.ui.forms.components.PropertiesComponent;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.xml.ui.BasicDomElementComponent;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.PsiClassPanel;
import com.intellij.util.xml.ui.PsiTypePanel;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ConverterComponent extends BasicDomElementComponent<JsfDomConverter> {
  private JPanel myRootPane;
  private JPanel myPropertiesPanel;
  private JPanel myAttributesPanel;
  protected TextPanel myConverterId;
  protected JRadioButton myIdRadioButton;
  protected JRadioButton myForClassRadioButton;
  protected PsiTypePanel myConverterForClass;
  private CaptionComponent myCaption;
  private JPanel myPresentationPanel;
  protected PsiClassPanel myConverterClass;

  public ConverterComponent(JsfDomConverter converter) {
    super(converter);
    // Must run before bindProperties and before the panel layouts are changed below, because every
    // field is null until it is created here.
    $$$setupUI$$$();

    bindProperties();
    
    // The error panel is attached to the caption, and the caption is then registered as a child
    // like the nested sections.
    DomUIFactory.getDomUIFactory().addErrorPanel(myCaption, converter);
    addComponent(myCaption);

    myAttributesPanel.setLayout(new BorderLayout());
    myPropertiesPanel.setLayout(new BorderLayout());
    myPresentationPanel.setLayout(new BorderLayout());

    // The casts need the converter element to also implement these interfaces; otherwise
    // construction fails with a ClassCastException.
    PropertiesComponent propertiesComponent = new PropertiesComponent((PropertiesOwner)getDomElement());
    AttributesComponent attributesComponent = new AttributesComponent((AttributesOwner)getDomElement());
    PresentationFormClass presentationForm = new PresentationFormClass((FacesPresentationElement)getDomElement());

    {
      // A proportion of 0.3 gives the first side of each splitter 30% of its space.
      final float proportion = 0.3f;
      attributesComponent.getSplitter().setProportion(proportion);
      propertiesComponent.getSplitter().setProportion(proportion);
    }

    myAttributesPanel.add(attributesComponent.getComponent(), BorderLayout.CENTER);
    myPropertiesPanel.add(propertiesComponent.getComponent(), BorderLayout.CENTER);
    myPresentationPanel.add(presentationForm.getComponent(), BorderLayout.CENTER);

    addComponent(propertiesComponent);
    addComponent(attributesComponent);
    addComponent(presentationForm);

    // Listeners are attached before the initial setSelected calls. JRadioButton.setSelected fires
    // no ActionEvent, so setting up the buttons writes nothing to the model.
    initRadioButtons();
    
    updateCaption();
  }

  private void initRadioButtons() {
    myIdRadioButton.addActionListener(new ActionListener(){
      public void actionPerformed(final ActionEvent e) {
        // The listener runs on each click, including a click on a button that is already selected,
        // which runs the write command again.
        if (myIdRadioButton.isSelected()) {
          // DOM changes go through a WriteCommandAction, because model writes need a write action
          // and this also records them as one undoable command.
          new WriteCommandAction(getProject()) {
            protected void run(final Result result) throws Throwable {
              // Removing the for-class child and setting the id to an empty string leaves an id
              // tag and no for-class tag, so the check in initRadioButtons picks Id the next time
              // the form opens.
              getDomElement().getConverterForClass().undefine();
              getDomElement().getId().setValue("");
            }
          }.execute();

          setEnabledTextFields(true);
        }
      }
    });

    myForClassRadioButton.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        if (myForClassRadioButton.isSelected()) {
          new WriteCommandAction(getProject()) {
            protected void run(final Result result) throws Throwable {
              // This is the mirror of the Id branch: the id child is removed and an empty
              // for-class value is written, so that tag exists.
              getDomElement().getId().undefine();
              getDomElement().getConverterForClass().setStringValue("");
            }
          }.execute();

          setEnabledTextFields(false);
        }
      }
    });

    // Only the tag's presence counts, not its value. For example, an empty converter-for-class tag
    // still selects For Class and disables the id field.
    final boolean isConverterForClass = getDomElement().getConverterForClass().getXmlTag() != null;
    myForClassRadioButton.setSelected(isConverterForClass);
    myIdRadioButton.setSelected(!isConverterForClass);

    setEnabledTextFields(!isConverterForClass);
  }

  /**
   * Passing true enables the id field and disables the for-class field; false does the reverse.
   * The converter class field is never changed here.
   */
  private void setEnabledTextFields(final boolean isConverterId) {
    myConverterForClass.setEnabled(!isConverterId);
    myConverterId.setEnabled(isConverterId);
  }

  /**
   * The caption is not a bound field, so it is rebuilt after the controls reset.
   */
  public void reset() {
    super.reset();
    updateCaption();
  }

  /**
   * The description, tooltip and icon are set after the shared caption update, so they are the
   * values left on the caption.
   */
  private void updateCaption() {
    FacesFormUtils.updateCaption(myCaption, getDomElement());
    myCaption.setDescriptionText(FacesBundle.message("faces.model.description.converter.converter"));
    myCaption.setToolTipText(getToolTipText());
    myCaption.setIcon(FacesIcons.CONVERTER_BIG_ICON);
  }

  private static String getToolTipText() {
    return FacesBundle.message("faces.model.description.converter.converter.tooltip");
  }

  public JComponent getComponent() {
    return myRootPane;
  }

  // Builds the form's component tree and layout.
  private void $$$setupUI$$$() {
    JPanel rootPanel = new JPanel();
    myRootPane = rootPanel;
    // The root grid has five rows: caption in row 0, General in row 1, Properties in row 2,
    // Attributes in row 3, and a spacer in row 4 that pushes the sections to the top.
    rootPanel.setLayout(new GridLayoutManager(5, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
    rootPanel.add(new Spacer(), new GridConstraints(4, 0, 1, 1, 0, 2, 1, 6, null, null, null));

    CaptionComponent caption = new CaptionComponent();
    myCaption = caption;
    rootPanel.add(caption, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));

    JPanel propertiesPanel = new JPanel();
    myPropertiesPanel = propertiesPanel;
    propertiesPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
    propertiesPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$BoldSmallWithoutIndent");
    rootPanel.add(propertiesPanel, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    propertiesPanel.setBorder(IdeBorderFactory.BoldSmallWithoutIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
        "Properties", 0, 0, null, null));

    JPanel attributesPanel = new JPanel();
    myAttributesPanel = attributesPanel;
    attributesPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
    attributesPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$BoldSmallWithoutIndent");
    rootPanel.add(attributesPanel, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    attributesPanel.setBorder(IdeBorderFactory.BoldSmallWithoutIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
        "Attributes", 0, 0, null, null));

    JPanel generalPanel = new JPanel();
    // In the General grid, the fields panel is in row 0 and the presentation panel in row 1, each
    // spanning all four columns.
    generalPanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 5, 0), -1, -1, false, false));
    generalPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$BoldSmallWithIndent");
    rootPanel.add(generalPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    generalPanel.setBorder(IdeBorderFactory.BoldSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
        "General", 0, 0, null, null));

    JPanel presentationPanel = new JPanel();
    myPresentationPanel = presentationPanel;
    presentationPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
    generalPanel.add(presentationPanel, new GridConstraints(1, 0, 1, 4, 0, 3, 3, 3, null, null, null, 0, true));

    Container fieldsPanel = new JPanel();
    fieldsPanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 5, 0, 5), -1, -1, false, false));
    generalPanel.add(fieldsPanel, new GridConstraints(0, 0, 1, 4, 0, 3, 3, 3, null, null, null, 0, true));

    // Row 0 holds the Id radio, the id text field, the Class label and the converter class field
    // in columns 0 to 3. Row 1 holds the For Class radio and its type field in columns 0 and 1.
    JRadioButton idRadioButton = new JRadioButton();
    myIdRadioButton = idRadioButton;
    idRadioButton.setText("Id:");
    fieldsPanel.add(idRadioButton, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    TextPanel converterIdPanel = new TextPanel();
    myConverterId = converterIdPanel;
    fieldsPanel.add(converterIdPanel, new GridConstraints(0, 1, 1, 1, 8, 3, 3, 0, null, new Dimension(100, -1), null));

    JLabel classLabel = new JLabel();
    classLabel.setText("Class:");
    fieldsPanel.add(classLabel, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));

    JRadioButton forClassRadioButton = new JRadioButton();
    myForClassRadioButton = forClassRadioButton;
    forClassRadioButton.setText("For Class:");
    fieldsPanel.add(forClassRadioButton, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    PsiClassPanel converterClassPanel = new PsiClassPanel();
    myConverterClass = converterClassPanel;
    fieldsPanel.add(converterClassPanel, new GridConstraints(0, 3, 1, 1, 0, 3, 3, 3, null, new Dimension(100, -1), null));

    PsiTypePanel converterForClassPanel = new PsiTypePanel();
    myConverterForClass = converterForClassPanel;
    fieldsPanel.add(converterForClassPanel, new GridConstraints(1, 1, 1, 1, 0, 3, 3, 3, null, new Dimension(100, -1), null));

    // The group keeps the two buttons exclusive, so selecting one clears the other, and only the
    // clicked button's listener does the write.
    ButtonGroup group = new ButtonGroup();
    group.add(idRadioButton);
    group.add(forClassRadioButton);
  }

  public JComponent $$$getRootComponent$$$() {
    return myRootPane;
  }
}
