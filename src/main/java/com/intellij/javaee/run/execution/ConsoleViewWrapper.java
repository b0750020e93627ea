/*
 * Forwards every ConsoleView call to the wrapped console unchanged, so a subclass can override
 * only what it adds. getDelegate exposes the wrapped console, and buildUi forwards layout only
 * when the delegate also implements ExecutionConsoleEx.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.JComponent;

/**
 * A console that does what the wrapped console does; subclasses add to it.
 */
public class ConsoleViewWrapper implements ConsoleView {
  private final ConsoleView myDelegate;

  public ConsoleViewWrapper(ConsoleView delegate) {
    myDelegate = delegate;
  }

  public ConsoleView getDelegate() {
    return myDelegate;
  }

  public JComponent getComponent() {
    return myDelegate.getComponent();
  }

  public JComponent getPreferredFocusableComponent() {
    return myDelegate.getPreferredFocusableComponent();
  }

  public AnAction[] createConsoleActions() {
    return myDelegate.createConsoleActions();
  }

  public void clear() {
    myDelegate.clear();
  }

  public void attachToProcess(ProcessHandler processHandler) {
    myDelegate.attachToProcess(processHandler);
  }

  public void addMessageFilter(Filter filter) {
    myDelegate.addMessageFilter(filter);
  }

  public void dispose() {
    myDelegate.dispose();
  }
  /**
   * The wrapped console lays out its own tabs when it can.
   */
  public void buildUi(com.intellij.execution.ui.RunnerLayoutUi layoutUi) {
    // Any other delegate leaves layoutUi untouched.
    if (myDelegate instanceof com.intellij.execution.ui.ExecutionConsoleEx) {
      ((com.intellij.execution.ui.ExecutionConsoleEx)myDelegate).buildUi(layoutUi);
    }
  }
}
