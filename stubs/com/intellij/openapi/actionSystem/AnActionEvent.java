// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.AnActionEvent.
package com.intellij.openapi.actionSystem;

public class AnActionEvent {
  private final DataContext myDataContext;

  public AnActionEvent(DataContext dataContext) {
    myDataContext = dataContext;
  }

  public DataContext getDataContext() {
    return myDataContext;
  }
}
