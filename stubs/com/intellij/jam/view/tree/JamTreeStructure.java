// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.tree.JamTreeStructure.
package com.intellij.jam.view.tree;

public class JamTreeStructure extends com.intellij.ide.util.treeView.AbstractTreeStructure {
  private final Object myRoot;

  protected JamTreeStructure(Object root) {
    myRoot = root;
  }

  public static JamTreeStructure asyncInstance(Object rootDescriptor, com.intellij.openapi.project.Project project) {
    return new JamTreeStructure(rootDescriptor);
  }

  public Object getRootElement() {
    return myRoot;
  }

  /**
   * Every node gets no children here, so a tree built on this structure shows only its root. The
   * IDE's structure answers with the child nodes of the given node.
   */
  public Object[] getChildElements(Object element) {
    return new Object[0];
  }
}
