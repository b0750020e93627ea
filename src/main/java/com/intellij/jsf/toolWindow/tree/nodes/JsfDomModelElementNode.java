/*
 * Generic leaf node for a DOM element of a faces config, with one fixed icon and no children.
 * Validity follows the wrapped element's isValid, so a node whose element is no longer valid gets
 * empty text and skips updates.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleNode;

import javax.swing.Icon;

public class JsfDomModelElementNode<T extends JsfModelElement> extends JsfModelElementNode<T> {
  public JsfDomModelElementNode(final Project project, NodeDescriptor parentDescr, T element, Icon icon) {
    super(project, parentDescr, element);
    setUniformIcon(icon);
  }

  public SimpleNode[] getChildren() {
    return NO_CHILDREN;
  }

  public boolean isValid() {
    return getModelElement().isValid();
  }
}
