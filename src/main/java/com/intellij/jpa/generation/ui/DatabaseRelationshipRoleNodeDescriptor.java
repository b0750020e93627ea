/*
 * Describes a relationship role as a tree node, labelled after the opposite role's table and
 * attribute. It shows a fixed tooltip, the same relationship icon whether open or closed, has no
 * delete provider and has weight 40.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.project.Project;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

public class DatabaseRelationshipRoleNodeDescriptor extends JavaeeNodeDescriptor<DatabaseRelationshipData.Role> {

  public DatabaseRelationshipRoleNodeDescriptor(Project project, final NodeDescriptor parentDescriptor, Object parameters, DatabaseRelationshipData.Role element) {
    super(project, parentDescriptor, parameters, element);
  }

  @Override
  protected String getNewNodeText() {
    // Example: an opposite role on table ORDERS with attribute items shows "ORDERS.items"; with a
    // null or empty attribute it shows just "ORDERS".
    String attribute = getElement().getOppositeRole().getAttribute();
    String tableName = getElement().getOppositeRole().getTable().getName();
    attribute = attribute == null || attribute.length() == 0 ? tableName : tableName + "." + attribute;
    return attribute;
  }

  public String getNewTooltip() {
    return JpaMessages.message("tooltip.text.data.source.relation");
  }

  protected DeleteProvider getDeleteProvider() {
    return null;
  }

  protected Icon getNewOpenIcon() {
    return JavaeeIcons.RELATIONSHIP_ICON;
  }

  protected Icon getNewClosedIcon() {
    return JavaeeIcons.RELATIONSHIP_ICON;
  }

  public int getWeight() {
    return 40;
  }
}
