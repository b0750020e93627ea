// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.actions.AbstractGraphAction.
package com.intellij.openapi.graph.builder.actions;

/** An action on a graph view. */
public abstract class AbstractGraphAction<T> extends com.intellij.openapi.actionSystem.AnAction {
  private final T myGraph;

  protected AbstractGraphAction(T graph, String text, javax.swing.Icon icon) {
    super(text, null, icon);
    myGraph = graph;
  }

  protected abstract void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e, T graph);

  protected void update(com.intellij.openapi.actionSystem.AnActionEvent e, T graph) {
  }

  public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e) {
    actionPerformed(e, myGraph);
  }

  public void update(com.intellij.openapi.actionSystem.AnActionEvent e) {
    update(e, myGraph);
  }
}
