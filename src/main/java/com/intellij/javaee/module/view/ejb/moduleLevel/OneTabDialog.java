package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.*;

/**
 * A dialog showing one element page; OK commits the page in a write command (creating a new element), which
 * getCreatedElement then returns.
 */
public class OneTabDialog<T> extends DialogWrapper {
  private final DialogCommittableTab<T> myTab;
  private final String myHelpId;
  private T myCreatedElement;

  public OneTabDialog(DialogCommittableTab<T> tab) {
    this(tab, null);
  }

  public OneTabDialog(DialogCommittableTab<T> tab, String helpId) {
    super(true);
    myTab = tab;
    myHelpId = helpId;
    setTitle(tab.getTitle());
    init();
  }

  protected JComponent createCenterPanel() {
    return myTab.getComponent();
  }

  public JComponent getPreferredFocusedComponent() {
    return myTab.getPreferredFocusedComponent();
  }

  public String getHelpId() {
    return myHelpId;
  }

  protected void doOKAction() {
    // The dialog closes first; the page is then committed.
    super.doOKAction();
    // The commit runs under write access, in a command not tied to any project.
    new WriteCommandAction(null) {
      protected void run(final Result result) throws Throwable {
        // Whatever commit returns is kept, null included, and getCreatedElement returns it.
        myCreatedElement = myTab.commit();
      }
    }.execute();
  }

  /** The element OK wrote into; null when the dialog was cancelled. */
  public T getCreatedElement() {
    return myCreatedElement;
  }
}
