// Stand-in for the host IDE (not rebuilt): com.intellij.execution.filters.TextConsoleBuilder.
package com.intellij.execution.filters;

public abstract class TextConsoleBuilder {
  public abstract com.intellij.execution.ui.ConsoleView getConsole();

  public abstract void addFilter(Filter filter);

  public abstract void setViewer(boolean isViewer);
}
