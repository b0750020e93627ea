/*
 * Edits or creates one ejb-relation of an ejb-jar through five fields: the relation name, then a
 * bean name and cmr-field name for role 1 (source) and role 2 (target). The edit constructor fills
 * the fields from the relation and finds the enclosing ejb-jar. The create constructor fills only
 * the two bean names. OK closes the dialog and then, in one write command, writes every field into
 * the relation; in create mode it first adds a new relation to the jar.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EjbRelationshipRole;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xml.DomUtil;

import javax.swing.*;
import java.awt.*;

/**
 * Edits a container-managed relationship of an ejb-jar: its name and, for each of its two roles, the entity bean and
 * the cmr-field. Made with a relation it edits that one; made with an ejb-jar (and proposed bean names, either may be
 * null) OK adds a new relation, which getCreatedRelation then returns.
 */
public class EditEjbRelationshipDialog extends DialogWrapper {
  /**
   * In edit mode this is the relation's nearest EjbJar ancestor; the write command takes its
   * project from here.
   */
  private final EjbJar myEjbJar;
  /**
   * Null in create mode; doOKAction checks it to choose between editing this relation and adding a
   * new one.
   */
  private final EjbRelation myRelation;
  private EjbRelation myCreatedRelation;
  private final JTextField myNameField = new JTextField(20);
  private final JTextField mySourceEjbField = new JTextField(20);
  private final JTextField mySourceFieldNameField = new JTextField(20);
  private final JTextField myTargetEjbField = new JTextField(20);
  private final JTextField myTargetFieldNameField = new JTextField(20);

  public EditEjbRelationshipDialog(EjbRelation relation) {
    super(relation.getManager().getProject(), true);
    myRelation = relation;
    myEjbJar = DomUtil.getParentOfType(relation, EjbJar.class, true);
    // notNullize shows unset values as empty fields, so an untouched empty name is later written
    // as an empty string.
    myNameField.setText(StringUtil.notNullize(relation.getEjbRelationName().getStringValue()));
    mySourceEjbField.setText(StringUtil.notNullize(relation.getEjbRelationshipRole1().getRelationshipRoleSource().getEntityBean().getStringValue()));
    mySourceFieldNameField.setText(StringUtil.notNullize(relation.getEjbRelationshipRole1().getCmrField().getCmrFieldName().getStringValue()));
    myTargetEjbField.setText(StringUtil.notNullize(relation.getEjbRelationshipRole2().getRelationshipRoleSource().getEntityBean().getStringValue()));
    myTargetFieldNameField.setText(StringUtil.notNullize(relation.getEjbRelationshipRole2().getCmrField().getCmrFieldName().getStringValue()));
    setTitle("Edit Relationship");
    init();
  }

  public EditEjbRelationshipDialog(EjbJar ejbJar, String sourceEjbName, String targetEjbName) {
    super(ejbJar.getManager().getProject(), true);
    myEjbJar = ejbJar;
    myRelation = null;
    mySourceEjbField.setText(StringUtil.notNullize(sourceEjbName));
    myTargetEjbField.setText(StringUtil.notNullize(targetEjbName));
    setTitle("Create Relationship");
    init();
  }

  protected JComponent createCenterPanel() {
    final JPanel panel = new JPanel(new GridLayout(5, 2));
    panel.add(new JLabel("Relationship name:"));
    panel.add(myNameField);
    panel.add(new JLabel("Source bean:"));
    panel.add(mySourceEjbField);
    panel.add(new JLabel("Source cmr-field:"));
    panel.add(mySourceFieldNameField);
    panel.add(new JLabel("Target bean:"));
    panel.add(myTargetEjbField);
    panel.add(new JLabel("Target cmr-field:"));
    panel.add(myTargetFieldNameField);
    return panel;
  }

  protected void doOKAction() {
    // The dialog closes first, but the text fields keep their values, so the write command still
    // reads what was typed.
    super.doOKAction();
    new WriteCommandAction(myEjbJar.getManager().getProject()) {
      protected void run(final Result result) throws Throwable {
        // In create mode the relation is added inside the same command that fills it, so adding
        // and filling form one command.
        final EjbRelation relation = myRelation != null ? myRelation : myEjbJar.getRelationships().addEjbRelation();
        relation.getEjbRelationName().setStringValue(myNameField.getText().trim());
        writeRole(relation.getEjbRelationshipRole1(), mySourceEjbField.getText().trim(), mySourceFieldNameField.getText().trim());
        writeRole(relation.getEjbRelationshipRole2(), myTargetEjbField.getText().trim(), myTargetFieldNameField.getText().trim());
        // This is recorded only for a new relation, so getCreatedRelation stays null after an
        // edit.
        if (myRelation == null) myCreatedRelation = relation;
      }
    }.execute();
  }

  /**
   * The bean name is always written, even when empty. An empty cmr-field name removes the
   * cmr-field element instead: for example, a blank target field leaves role 2 with no cmr-field.
   */
  private static void writeRole(EjbRelationshipRole role, String ejbName, String cmrFieldName) {
    role.getRelationshipRoleSource().getEntityBean().setStringValue(ejbName);
    if (cmrFieldName.length() > 0) role.getCmrField().getCmrFieldName().setStringValue(cmrFieldName);
    else role.getCmrField().undefine();
  }

  /** The relation OK added; null when the dialog edited an existing one or was cancelled. */
  public EjbRelation getCreatedRelation() {
    return myCreatedRelation;
  }
}
