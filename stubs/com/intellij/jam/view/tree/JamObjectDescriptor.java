// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.tree.JamObjectDescriptor.
package com.intellij.jam.view.tree;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.util.text.StringUtil;

/** A node of a model object; a detail (getNewNodeTextExt) follows its text in parentheses. */
public abstract class JamObjectDescriptor<T> extends JamNodeDescriptor<T> {
  protected JamObjectDescriptor(T element, NodeDescriptor parentDescriptor, Object parameters) {
    super(parentDescriptor == null ? null : parentDescriptor.getProject(), parentDescriptor, parameters, element);
  }

  /** A root node, with no parent. */
  protected JamObjectDescriptor(T element, com.intellij.openapi.project.Project project, Object parameters) {
    super(project, null, parameters, element);
  }

  protected String getNewNodeTextExt() {
    return null;
  }

  protected void doUpdate() {
    super.doUpdate();
    String ext = getNewNodeTextExt();
    if (StringUtil.isNotEmpty(ext)) myName = myName + " (" + ext + ")";
  }
}
