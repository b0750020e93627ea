/*
 * Shows a string read-only in a scrollable ten-row text area with a single Close button.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.CommonBundle;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.ScrollPaneFactory;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTextArea;

public class ViewTextDialog extends DialogWrapper {
  private final String myString;

  public ViewTextDialog(String string, String title) {
    super(true);
    myString = string;
    setTitle(title);
    // Called after myString is set, because createCenterPanel reads it when the wrapper builds its
    // content.
    init();
  }

  protected JComponent createCenterPanel() {
    final JTextArea result = new JTextArea(myString);
    result.setEditable(false);
    result.setRows(10);
    return ScrollPaneFactory.createScrollPane(result);
  }

  protected Action[] createActions() {
    final Action okAction = getOKAction();
    // The OK action is kept but relabeled as Close, and it is the only action offered.
    okAction.putValue(Action.NAME, CommonBundle.getCloseButtonText());
    return new Action[]{okAction};
  }
}
