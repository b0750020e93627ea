/*
 * Shows a managed bean as a childless node in the JAM tree. The label is the bean name, the extra
 * text comes from the bean class, and it has a fixed managed-bean icon. Data requests go unchanged
 * to JamObjectDescriptor.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamObjectDescriptor;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

public class ManagedBeanNodeDescriptor extends JamObjectDescriptor<ManagedBean> {
  public ManagedBeanNodeDescriptor(final ManagedBean ejb, final NodeDescriptor parentDescriptor, final Object parameters) {
    super(ejb, parentDescriptor, parameters);
  }

  /**
   * Always returns an empty array, so a managed bean node never has children.
   */
  public JamNodeDescriptor[] getChildren() {
    return EMPTY_ARRAY;
  }

  public int getWeight() {
    return 7;
  }

  public boolean expandOnDoubleClick() {
    return false;
  }

  public Object getData(final String dataId) {
    return super.getData(dataId);
  }

  public String getNewNodeText() {
    // Returns null for an invalid bean before its name is read.
    if (!this.getElement().isValid()) return null;
    return getElement().getBeanName().getValue();
  }

  protected String getNewNodeTextExt() {
    if (!this.getElement().isValid()) return null;
    return JavaeeUtil.getClassPresentableText(getElement().getBeanClass(), true, false);
  }

  public Icon getNewOpenIcon() {
    return JavaeeIcons.MANAGED_BEAN;
  }

  public Icon getNewClosedIcon() {
    return JavaeeIcons.MANAGED_BEAN;
  }

}
