/*
 * Collects a CMP field's name, type text, description and primary-key flag in a four-row grid,
 * then hands them to CmpFieldUpdater to make the change. The bean constructor starts with an empty
 * name and the type java.lang.String, and only a dialog built that way can create a field. The
 * field constructor fills every control from the existing field, and apply writes the edited
 * values back. On both paths the name is trimmed and the type text is parsed through getType.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.ejb.CmpFieldUpdater;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.xml.Description;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiType;
import com.intellij.util.IncorrectOperationException;

import javax.swing.*;
import java.awt.*;
import java.util.List;

/**
 * Asks for a CMP field of an entity bean: its name, type, description and whether it is part of the primary key. Made
 * with a bean, createCmpField adds the field; made with a field, apply changes it. Both keep the bean's classes in step
 * (CmpFieldUpdater).
 */
public class CreateCmpFieldDialog extends DialogWrapper {
  private final Project myProject;
  /**
   * Null when the dialog edits an existing field; createCmpField checks this and creates nothing
   * in that case.
   */
  private final EntityBean myEntityBean;
  private final JTextField myNameField = new JTextField(20);
  private final JTextField myTypeField = new JTextField(20);
  private final JTextField myDescriptionField = new JTextField(20);
  private final JCheckBox myPkCheckBox = new JCheckBox("Primary key field");

  public CreateCmpFieldDialog(Module module, EntityBean entityBean, String title) {
    super(module.getProject(), true);
    myProject = module.getProject();
    myEntityBean = entityBean;
    myTypeField.setText("java.lang.String");
    setTitle(title);
    init();
  }

  public CreateCmpFieldDialog(CmpField cmpField, String title) {
    super(cmpField.getManager().getProject(), true);
    myProject = cmpField.getManager().getProject();
    myEntityBean = null;
    final String name = cmpField.getFieldName().getValue();
    // Unset model values are shown as empty fields, so getText never returns null later.
    myNameField.setText(name == null ? "" : name);
    final PsiType type = EjbUtil.findType(cmpField);
    myTypeField.setText(type == null ? "" : type.getCanonicalText());
    final List<Description> descriptions = cmpField.getDescriptions();
    // Only the first description is shown and edited; an empty list counts as no description.
    final String description = descriptions.isEmpty() ? null : descriptions.get(0).getValue();
    myDescriptionField.setText(description == null ? "" : description);
    // The checkbox starts from the field's current primary-key state, so apply writes that flag
    // back even when the user leaves it alone.
    myPkCheckBox.setSelected(EjbUtil.isPK(cmpField));
    setTitle(title);
    init();
  }

  protected JComponent createCenterPanel() {
    final JPanel panel = new JPanel(new GridLayout(4, 2));
    panel.add(new JLabel("Name:"));
    panel.add(myNameField);
    panel.add(new JLabel("Type:"));
    panel.add(myTypeField);
    panel.add(new JLabel("Description:"));
    panel.add(myDescriptionField);
    panel.add(new JLabel());
    panel.add(myPkCheckBox);
    return panel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  /**
   * Parses the trimmed type text with the project's element factory, without a context element.
   * Text that the factory rejects gives null instead of an exception, and that null is then passed
   * on as the field's type.
   */
  private PsiType getType() {
    try {
      return JavaPsiFacade.getInstance(myProject).getElementFactory().createTypeFromText(myTypeField.getText().trim(), null);
    }
    catch (IncorrectOperationException e) {
      return null;
    }
  }

  /** Adds the field to the bean; null when the dialog was made for an existing field. */
  public CmpField createCmpField(EjbUserResponse response) {
    if (myEntityBean == null) return null;
    // The name is trimmed but the description is passed as typed. The remaining positional
    // arguments are fixed for every field this dialog creates.
    return new CmpFieldUpdater(myEntityBean, myDescriptionField.getText(), myNameField.getText().trim(), getType(),
                               myPkCheckBox.isSelected(), false, false, false, false, response).performChange();
  }

  /** Changes the field to what the dialog shows. */
  public void apply(EjbUserResponse response, CmpField cmpField) {
    // Every new value is set on the updater before performChange, which must come last so that the
    // name, type, description and key flag are applied together.
    final CmpFieldUpdater updater = new CmpFieldUpdater(cmpField, response);
    updater.setNewName(myNameField.getText().trim());
    updater.setNewType(getType());
    updater.setDescription(myDescriptionField.getText());
    updater.setPk(myPkCheckBox.isSelected());
    updater.performChange();
  }
}
