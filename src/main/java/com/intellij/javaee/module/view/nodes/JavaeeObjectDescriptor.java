package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;

/**
 * Node of a model object (a servlet, a filter, a bean); navigation goes to the place the node names (getNavigatable).
 */
public abstract class JavaeeObjectDescriptor<T> extends JavaeeNodeDescriptor<T> {
  /**
   * With no parent the node gets no project.
   */
  protected JavaeeObjectDescriptor(T element, NodeDescriptor parentDescriptor, Object parameters) {
    super(parentDescriptor == null ? null : parentDescriptor.getProject(), parentDescriptor, parameters, element);
  }

  protected JavaeeObjectDescriptor(T element, Project project, Object parameters) {
    super(project, null, parameters, element);
  }

  /**
   * Null by default, so the node offers no navigation target; subclasses return the place the node
   * names.
   */
  protected Navigatable getNavigatable() {
    return null;
  }

  public Object getData(String dataId) {
    // Only the navigation request is answered here; every other data id goes to the parent class.
    if (DataConstants.NAVIGATABLE.equals(dataId)) return getNavigatable();
    return super.getData(dataId);
  }
}
