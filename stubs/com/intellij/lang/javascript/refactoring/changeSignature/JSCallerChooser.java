// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.refactoring.changeSignature.JSCallerChooser.
package com.intellij.lang.javascript.refactoring.changeSignature;

public class JSCallerChooser extends com.intellij.refactoring.changeSignature.CallerChooserBase<com.intellij.lang.javascript.psi.JSFunction> {
  public JSCallerChooser(com.intellij.lang.javascript.psi.JSFunction method, com.intellij.openapi.project.Project project, String title,
                         com.intellij.ui.treeStructure.Tree previousTree,
                         com.intellij.util.Consumer<java.util.Set<com.intellij.lang.javascript.psi.JSFunction>> callback) {
    super(method, project, title, previousTree, "dummy.js", callback);
  }

  protected com.intellij.refactoring.changeSignature.MethodNodeBase<com.intellij.lang.javascript.psi.JSFunction> createTreeNode(
    com.intellij.lang.javascript.psi.JSFunction method, java.util.HashSet<com.intellij.lang.javascript.psi.JSFunction> called, Runnable cancelCallback) {
    return new JSMethodNode(method, called, myProject, cancelCallback);
  }
}
