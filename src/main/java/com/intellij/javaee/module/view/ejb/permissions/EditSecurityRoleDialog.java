/*
 * Runs a dialog that edits one security role name of an assembly descriptor, with the text field
 * prefilled from the given role. Nothing is written until OK; the change is then made inside a
 * WriteCommandAction on the descriptor's project.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.application.Result;

import javax.swing.*;
import java.awt.*;

/**
 * Asks for the name of a security role of the assembly descriptor: with a role it renames that role, without one it
 * adds a new role. An empty name changes nothing.
 */
public class EditSecurityRoleDialog extends DialogWrapper {
  private final AssemblyDescriptor myAssemblyDescriptor;
  private final SecurityRole myRole;
  private final JTextField myNameField = new JTextField(30);

  public EditSecurityRoleDialog(AssemblyDescriptor assemblyDescriptor, SecurityRole role, String title) {
    super(assemblyDescriptor.getManager().getProject(), true);
    myAssemblyDescriptor = assemblyDescriptor;
    myRole = role;
    // A null role and a role whose name has no value both start with an empty field.
    final String name = role == null ? null : role.getRoleName().getValue();
    myNameField.setText(name == null ? "" : name);
    setTitle(title);
    // init comes last because DialogWrapper builds its content from createCenterPanel there, after
    // the field text and title are set.
    init();
  }

  protected JComponent createCenterPanel() {
    final JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel("Role name:"), BorderLayout.WEST);
    panel.add(myNameField, BorderLayout.CENTER);
    return panel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  protected void doOKAction() {
    // The dialog is closed first; the model change below runs after that.
    super.doOKAction();
    final String name = myNameField.getText().trim();
    // The text is trimmed, so a name of only spaces also changes nothing, and no new role is
    // added.
    if (name.length() == 0) return;
    new WriteCommandAction(myAssemblyDescriptor.getManager().getProject()) {
      protected void run(final Result result) throws Throwable {
        // A new role element is created only here, inside the write action, so cancelling or an
        // empty name never leaves an empty role behind.
        final SecurityRole role = myRole != null ? myRole : myAssemblyDescriptor.addSecurityRole();
        role.getRoleName().setValue(name);
      }
    }.execute();
  }
}
