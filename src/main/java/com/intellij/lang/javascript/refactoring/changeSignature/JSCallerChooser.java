package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.openapi.project.Project;
import com.intellij.refactoring.changeSignature.CallerChooserBase;
import com.intellij.refactoring.changeSignature.MethodNodeBase;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.Consumer;

import java.util.HashSet;
import java.util.Set;

/**
 * Lets the user choose the callers of the function that take over its new parameters: a tree of
 * callers (JSMethodNode) shown in a JavaScript preview.
 */
public class JSCallerChooser extends CallerChooserBase<JSFunction> {
  public JSCallerChooser(JSFunction method, Project project, String title, Tree previousTree, Consumer<Set<JSFunction>> callback) {
    // The ".js" file name gives the caller preview its JavaScript language.
    super(method, project, title, previousTree, "dummy.js", callback);
  }

  /**
   * Every node shares the called set and the cancel callback it is given, and uses this chooser's
   * project.
   */
  protected MethodNodeBase<JSFunction> createTreeNode(JSFunction method, HashSet<JSFunction> called, Runnable cancelCallback) {
    return new JSMethodNode(method, called, myProject, cancelCallback);
  }
}
