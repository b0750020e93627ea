/*
 * Edits one Property DOM element in a Swing form: the grid of name, default value, suggested value
 * and class fields is built first, then bindProperties runs once those fields exist. A nested
 * presentation form is then placed in its own panel and added as a child component. The caption is
 * refreshed from the element at construction and after every reset. A null element is allowed: the
 * name control is then not registered with the list, and the whole root panel is disabled whenever
 * the component is requested.
 */
package com.intellij.jsf.ui.forms.components;

import com.intellij.jsf.model.xml.component.Property;
import com.intellij.jsf.ui.forms.FacesFormUtils;
import com.intellij.jsf.ui.forms.PresentationFormClass;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.xml.ui.BasicDomElementComponent;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.DomCollectionControl;
import com.intellij.util.xml.ui.PsiTypePanel;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PropertyComponent extends BasicDomElementComponent{
  private JPanel myRootPane;

  private JPanel myPresentationPanel;
  
  protected TextPanel myDefaultValue;
  protected TextPanel mySuggestedValue;
  protected TextPanel myPropertyName;
  private CaptionComponent myCaption;
  protected PsiTypePanel myPropertyClass;

  public PropertyComponent(Property domElement, DomCollectionControl list) {
    super(domElement);
    // Must run before bindProperties, because every field stays null until this method creates it.
    $$$setupUI$$$();
    bindProperties();

    // Only a non-null element registers its name control as a dependency of the collection
    // control.
    if (domElement != null) {
      list.addDependency(getDomControl(myPropertyName));
    }

    updateCaption();

    // Replaces the grid layout given in setup, so the presentation form added at CENTER fills the
    // whole panel.
    myPresentationPanel.setLayout(new BorderLayout());
    PresentationFormClass presentationForm = new PresentationFormClass(getDomElement());
    myPresentationPanel.add(presentationForm.getComponent(), BorderLayout.CENTER);

    addComponent(presentationForm);
  }

  /**
   * The caption is not one of the bound fields, so it is refreshed by hand after the controls
   * reset.
   */
  public void reset() {
    super.reset();

    updateCaption();
  }

  private void updateCaption() {
    FacesFormUtils.updateCaption(myCaption, getDomElement());
  }

  /**
   * The cast holds because the constructor only accepts a Property.
   */
  public Property getDomElement() {
    return (Property) super.getDomElement();
  }

  /**
   * Enabling is recomputed on each call, so a null element always yields a disabled form.
   */
  public JComponent getComponent() {
    setEnabled(myRootPane, getDomElement() != null);

    return myRootPane;
  }

  private void createUIComponents() {
  }

  // Builds the form's component tree and layout.
  private void $$$setupUI$$$() {
    JPanel rootPanel = new JPanel();
    myRootPane = rootPanel;
    // The root grid has four rows: caption in row 0, fields in row 1, presentation in row 2, and a
    // vertical spacer in row 3 that pushes the content to the top.
    rootPanel.setLayout(new GridLayoutManager(4, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    rootPanel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));

    JPanel presentationPanel = new JPanel();
    myPresentationPanel = presentationPanel;
    presentationPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 0, 5), -1, -1, false, false));
    rootPanel.add(presentationPanel, new GridConstraints(2, 0, 1, 4, 0, 3, 3, 3, null, null, null, 0, true));

    Container fieldsPanel = new JPanel();
    fieldsPanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 5, 0, 5), -1, -1, false, false));
    rootPanel.add(fieldsPanel, new GridConstraints(1, 0, 1, 4, 0, 3, 3, 3, null, null, null, 0, true));

    JLabel nameLabel = new JLabel();
    nameLabel.setText("Name:");
    fieldsPanel.add(nameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    TextPanel propertyNamePanel = new TextPanel();
    myPropertyName = propertyNamePanel;
    // The arguments are row, column, row span, column span, anchor, fill, horizontal and vertical
    // size policy, then minimum, preferred and maximum size. Here that is row 0, column 1, west
    // anchor (8), horizontal fill (1), can-shrink-and-grow width (3), and a preferred width of 100
    // with -1 keeping the default height.
    fieldsPanel.add(propertyNamePanel, new GridConstraints(0, 1, 1, 1, 8, 1, 3, 0, null, new Dimension(100, -1), null));

    JLabel defaultValueLabel = new JLabel();
    defaultValueLabel.setText("Default Value:");
    fieldsPanel.add(defaultValueLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    TextPanel defaultValuePanel = new TextPanel();
    myDefaultValue = defaultValuePanel;
    fieldsPanel.add(defaultValuePanel, new GridConstraints(1, 1, 1, 1, 8, 1, 3, 0, null, new Dimension(100, -1), null));

    // The Class label sits in column 2 of row 0, and its type field is added later in column 3.
    JLabel classLabel = new JLabel();
    classLabel.setText("Class:");
    fieldsPanel.add(classLabel, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));

    JLabel suggestedLabel = new JLabel();
    suggestedLabel.setText("Suggested:");
    fieldsPanel.add(suggestedLabel, new GridConstraints(1, 2, 1, 1, 8, 0, 0, 0, null, null, null));
    TextPanel suggestedValuePanel = new TextPanel();
    mySuggestedValue = suggestedValuePanel;
    fieldsPanel.add(suggestedValuePanel, new GridConstraints(1, 3, 1, 1, 8, 1, 3, 0, null, new Dimension(100, -1), null));

    PsiTypePanel propertyClassPanel = new PsiTypePanel();
    myPropertyClass = propertyClassPanel;
    // Unlike the text fields, this one fills both ways (3) and can grow in both directions.
    fieldsPanel.add(propertyClassPanel, new GridConstraints(0, 3, 1, 1, 0, 3, 3, 3, null, new Dimension(100, -1), null));

    CaptionComponent caption = new CaptionComponent();
    myCaption = caption;
    rootPanel.add(caption, new GridConstraints(0, 0, 1, 4, 0, 3, 3, 3, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myRootPane;
  }
}
