// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.CallerChooserBase.
package com.intellij.refactoring.changeSignature;

public abstract class CallerChooserBase<M> extends com.intellij.openapi.ui.DialogWrapper {
  protected final M myMethod;
  protected final com.intellij.openapi.project.Project myProject;
  private final com.intellij.util.Consumer<java.util.Set<M>> myCallback;

  public CallerChooserBase(M method, com.intellij.openapi.project.Project project, String title, com.intellij.ui.treeStructure.Tree previousTree,
                           String fileName, com.intellij.util.Consumer<java.util.Set<M>> callback) {
    super(project, true);
    myMethod = method;
    myProject = project;
    myCallback = callback;
    setTitle(title);
  }

  protected abstract MethodNodeBase<M> createTreeNode(M method, java.util.HashSet<M> called, Runnable cancelCallback);

  /**
   * An empty panel, and myCallback is never called, unlike the IDE's caller tree that passes the
   * chosen callers to it.
   */
  protected javax.swing.JComponent createCenterPanel() {
    return new javax.swing.JPanel();
  }
}
