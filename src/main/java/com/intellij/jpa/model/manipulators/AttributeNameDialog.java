package com.intellij.jpa.model.manipulators;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiType;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.NullableFunction;
import org.jetbrains.annotations.Nullable;

import javax.swing.*;
import java.awt.*;

/**
 * Asks for a new attribute of a persistent object: its name and Java type, field or property
 * access, and, for a relationship, the target attribute and whether it is the inverse side (else
 * whether the value is generated). OK is refused while the name is not an identifier, the type
 * text does not parse, or the type validator reports a problem.
 */
public class AttributeNameDialog extends DialogWrapper {
  private final PersistentObject myObject;
  private final RelationshipType myRelationshipType;
  private final NullableFunction<PsiType, String> myTypeValidator;

  private final JTextField myNameField = new JTextField(30);
  private final JTextField myTypeField = new JTextField(30);
  private final JCheckBox myFieldAccessBox = new JCheckBox("Field access", true);
  private final JTextField myTargetAttributeField = new JTextField(30);
  private final JCheckBox myInverseBox = new JCheckBox("Inverse side");
  private final JCheckBox myGeneratedBox = new JCheckBox("Generated value");

  public AttributeNameDialog(PersistentObject object,
                             PersistentAttributeType attributeType,
                             @Nullable RelationshipType relationshipType,
                             NullableFunction<PsiType, String> typeValidator,
                             String title,
                             String defaultName) {
    // The project is null when the object or its class is missing.
    super(getProject(object), true);
    myObject = object;
    myRelationshipType = relationshipType;
    myTypeValidator = typeValidator;
    // A null default name leaves the field empty.
    myNameField.setText(StringUtil.notNullize(defaultName));
    setTitle(title);
    init();
  }

  @Nullable
  private static Project getProject(PersistentObject object) {
    // Null when there is no object or its class name does not resolve.
    final PsiClass psiClass = object == null ? null : object.getClazz().getValue();
    return psiClass == null ? null : psiClass.getProject();
  }

  protected JComponent createCenterPanel() {
    // Two columns, rows as needed. A checkbox takes one cell, so the field-access box shares its
    // row with the inverse or generated box.
    final JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
    panel.add(new JLabel("Name:"));
    panel.add(myNameField);
    panel.add(new JLabel("Type:"));
    panel.add(myTypeField);
    panel.add(myFieldAccessBox);
    // Only one of the two boxes is shown; the hidden one keeps its unchecked default, so isInverse
    // or isGenerated stays false.
    if (myRelationshipType != null) {
      panel.add(myInverseBox);
      panel.add(new JLabel("Target attribute:"));
      panel.add(myTargetAttributeField);
    }
    else {
      panel.add(myGeneratedBox);
    }
    return panel;
  }

  /**
   * @return the problem that keeps the dialog from closing with OK, or null
   */
  @Nullable
  public String getProblem() {
    final String name = getAttributeName();
    // The name is checked first; an empty name is not an identifier and is reported as ''.
    if (!new PsiNameHelper().isIdentifier(name)) return "'" + name + "' is not a valid identifier";
    final String typeText = myTypeField.getText().trim();
    // No type written is accepted; getAttributeType is then null.
    if (typeText.length() == 0) return null;
    final PsiType type = getAttributeType();
    if (type == null) return "'" + typeText + "' is not a valid type";
    // A null from the validator, or no validator, means no problem.
    return myTypeValidator == null ? null : myTypeValidator.fun(type);
  }

  protected void doOKAction() {
    final String problem = getProblem();
    // The dialog stays open with the problem shown until it is corrected or cancelled.
    if (problem != null) {
      setErrorText(problem);
      return;
    }
    super.doOKAction();
  }

  public String getAttributeName() {
    return myNameField.getText().trim();
  }

  /**
   * @return the type written in the dialog, or null when none is written or it does not parse
   */
  @Nullable
  public PsiType getAttributeType() {
    final String typeText = myTypeField.getText().trim();
    final PsiClass psiClass = myObject == null ? null : myObject.getClazz().getValue();
    // Without a resolvable class nothing parses, so any written type, such as int, is reported by
    // getProblem as not valid.
    if (typeText.length() == 0 || psiClass == null) return null;
    try {
      // Parsed in the context of the class, so names it imports or declares resolve.
      return JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory().createTypeFromText(typeText, psiClass);
    }
    catch (IncorrectOperationException e) {
      return null;
    }
  }

  public boolean isFieldAccess() {
    return myFieldAccessBox.isSelected();
  }

  @Nullable
  public String getTargetAttributeName() {
    // Empty means no target attribute, given as null.
    final String text = myTargetAttributeField.getText().trim();
    return text.length() == 0 ? null : text;
  }

  public boolean isInverse() {
    return myInverseBox.isSelected();
  }

  public boolean isGenerated() {
    return myGeneratedBox.isSelected();
  }
}
