// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.MethodNodeBase.
package com.intellij.refactoring.changeSignature;

public abstract class MethodNodeBase<M> extends javax.swing.tree.DefaultMutableTreeNode {
  protected final M myMethod;
  protected final java.util.Set<M> myCalled;
  protected final com.intellij.openapi.project.Project myProject;
  protected final Runnable myCancelCallback;
  private boolean myEnabled = true;

  protected MethodNodeBase(M method, java.util.Set<M> called, com.intellij.openapi.project.Project project, Runnable cancelCallback) {
    super(method);
    myMethod = method;
    myCalled = called;
    myProject = project;
    myCancelCallback = cancelCallback;
  }

  protected abstract MethodNodeBase<M> createNode(M caller, java.util.HashSet<M> called);

  protected abstract java.util.List<M> computeCallers();

  protected abstract void customizeRendererText(com.intellij.ui.ColoredTreeCellRenderer renderer);

  public M getMethod() {
    return myMethod;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }
}
