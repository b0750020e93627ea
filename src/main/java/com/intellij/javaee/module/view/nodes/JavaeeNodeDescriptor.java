package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

/**
 * Base of the Java EE tree nodes. A node may add a detail to its text (getNewNodeTextExt), shown after the text in
 * parentheses.
 */
public abstract class JavaeeNodeDescriptor<T> extends JamNodeDescriptor<T> {
  /**
   * Shared empty result for leaf nodes.
   */
  public static final JavaeeNodeDescriptor[] EMPTY_ARRAY = new JavaeeNodeDescriptor[0];

  protected JavaeeNodeDescriptor(Project project, NodeDescriptor parentDescriptor, Object parameters, T element) {
    super(project, parentDescriptor, parameters, element);
  }

  protected String getNewNodeTextExt() {
    // No detail by default.
    return null;
  }

  protected void doUpdate() {
    super.doUpdate();
    // The detail is added after super.doUpdate sets myName, and a null or empty detail leaves it
    // unchanged. Example: "Foo" with detail "local" becomes "Foo (local)".
    String ext = getNewNodeTextExt();
    if (StringUtil.isNotEmpty(ext)) myName = myName + " (" + ext + ")";
  }
}
