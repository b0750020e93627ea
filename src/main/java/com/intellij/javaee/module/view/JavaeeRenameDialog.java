/*
 * The dialog opens with the element's presented name in the field and its type name in the title.
 * On OK it closes, then runs a rename processor on the element's identifying PSI element with the
 * trimmed new name; the project comes from the model element itself.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.rename.RenameDialog;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.util.xml.ElementPresentationManager;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;

/**
 * Asks for a new name of a Java EE model element and renames the element's identifying source
 * element (with its usages) to it.
 */
public class JavaeeRenameDialog extends DialogWrapper implements RenameDialog {
  private final CommonModelElement myElement;
  private final JTextField myNameField = new JTextField(30);

  public JavaeeRenameDialog(CommonModelElement element) {
    super(element.getPsiManager().getProject(), true);
    myElement = element;
    final String name = ElementPresentationManager.getElementName(element);
    myNameField.setText(name == null ? "" : name);
    setTitle("Rename " + ElementPresentationManager.getTypeNameForObject(element));
    // init builds the dialog content through createCenterPanel, so it comes after the field is
    // filled and the title is set.
    init();
  }

  public CommonModelElement getElement() {
    return myElement;
  }

  public String getNewName() {
    // Trimmed, so "  Foo " gives "Foo" and a name of only spaces counts as empty.
    return myNameField.getText().trim();
  }

  protected JComponent createCenterPanel() {
    final JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel("New name:"), BorderLayout.WEST);
    panel.add(myNameField, BorderLayout.CENTER);
    return panel;
  }

  /** Renames the identifying element; an empty name or an unchanged one renames nothing. */
  protected void doOKAction() {
    // The dialog is closed before the rename runs.
    super.doOKAction();
    final PsiElement target = myElement.getIdentifyingPsiElement();
    final String newName = getNewName();
    if (target == null || newName.length() == 0) return;
    // The unchanged-name check applies only to named targets; any other target is renamed even
    // when the name is the same.
    if (target instanceof PsiNamedElement && newName.equals(((PsiNamedElement)target).getName())) return;
    new RenameProcessor(myElement.getPsiManager().getProject(), target, newName, false, false).run();
  }
}
