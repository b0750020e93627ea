package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.openapi.project.Project;
import com.intellij.ui.DocumentAdapter;

import javax.swing.*;
import javax.swing.event.DocumentEvent;
import java.awt.*;

/**
 * Edits the name and the bean class of a (new) enterprise bean, kept in a data holder until saveEjbInfo. The data is
 * valid when the name is not empty and no other bean has it; subclasses hear of each change (updateOKAction).
 */
public class EjbClassesPropertiesPanel {
  private final EjbDataHolder myEjbInfo;
  private final JPanel myPanel = new JPanel(new GridLayout(2, 2));
  private final JTextField myNameField = new JTextField(20);
  private final JTextField myClassField = new JTextField(30);

  public EjbClassesPropertiesPanel(EjbRootElement root, EjbDataHolder ejbInfo, Project project, boolean editName, boolean editClasses) {
    myEjbInfo = ejbInfo;
    // Null values in the holder are shown as empty fields.
    myNameField.setText(ejbInfo.getName() == null ? "" : ejbInfo.getName());
    myClassField.setText(ejbInfo.getClassName() == null ? "" : ejbInfo.getClassName());
    myNameField.setEditable(editName);
    myClassField.setEditable(editClasses);
    myPanel.add(new JLabel("EJB name:"));
    myPanel.add(myNameField);
    myPanel.add(new JLabel("EJB class:"));
    myPanel.add(myClassField);
    // One listener serves both fields, so any keystroke in either re-checks the data through
    // updateOKAction.
    final DocumentAdapter listener = new DocumentAdapter() {
      protected void textChanged(DocumentEvent e) {
        updateOKAction();
      }
    };
    myNameField.getDocument().addDocumentListener(listener);
    myClassField.getDocument().addDocumentListener(listener);
  }

  /**
   * Does nothing here; subclasses override it to react to edits.
   */
  protected void updateOKAction() {
  }

  public boolean isOKActionEnabled() {
    return isDataValid();
  }

  /** A name is given and no other bean of the module has it. */
  public boolean isDataValid() {
    final String name = myNameField.getText().trim();
    // A name made only of spaces counts as empty.
    if (name.length() == 0) return false;
    final String oldName = myEjbInfo.getName();
    // checkNameIsUnique reads the holder's own name. The typed name is therefore set just for the
    // check and the old one restored, leaving the holder unchanged until saveEjbInfo.
    myEjbInfo.setName(name);
    final boolean unique = myEjbInfo.checkNameIsUnique();
    myEjbInfo.setName(oldName);
    return unique;
  }

  public void saveEjbInfo() {
    myEjbInfo.setName(myNameField.getText().trim());
    final String className = myClassField.getText().trim();
    // An empty class text is stored as null, not "".
    myEjbInfo.setClassName(className.length() == 0 ? null : className);
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }
}
