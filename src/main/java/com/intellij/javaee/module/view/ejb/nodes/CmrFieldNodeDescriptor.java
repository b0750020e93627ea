package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

/**
 * Node of a container-managed relationship field of an entity bean; its children are the field's accessor methods
 * in the bean class.
 */
public class CmrFieldNodeDescriptor extends JavaeeObjectDescriptor<CmrField> {
  public CmrFieldNodeDescriptor(CmrField field, JavaeeNodeDescriptor parentDescriptor, Object parameters) {
    super(field, parentDescriptor, parameters);
  }

  protected String getNewNodeText() {
    return getElement().getCmrFieldName().getValue();
  }

  /**
   * Children come from CmpFieldNodeDescriptor.getAccessorNodes for the field name shown by this
   * node. With no parent node, null is passed as the bean.
   */
  public JavaeeNodeDescriptor[] getChildren() {
    return CmpFieldNodeDescriptor.getAccessorNodes(getParentDescriptor() == null ? null : getParentDescriptor().getElement(),
                                                  getNewNodeText(), this, getParameters());
  }

  public Icon getNewOpenIcon() {
    return JavaeeIcons.EJB_CMR_FIELD_ICON;
  }
}
