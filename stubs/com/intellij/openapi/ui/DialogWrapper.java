// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.DialogWrapper.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal dialog: the subclass gives the center panel (and optionally a north panel and the
 * buttons); show() returns when the dialog is closed, with the exit code of the button used.
 */
public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private JDialog myDialog;
  private String myTitle;
  private final JLabel myErrorLabel = new JLabel();
  private int myExitCode = CANCEL_EXIT_CODE;
  private final Action myOKAction = new AbstractAction("OK") {
    public void actionPerformed(ActionEvent e) {
      // Unlike the host, no doValidate runs before OK, so a reported problem never keeps the
      // dialog open.
      doOKAction();
    }
  };
  private final Action myCancelAction = new AbstractAction("Cancel") {
    public void actionPerformed(ActionEvent e) {
      doCancelAction();
    }
  };

  protected DialogWrapper(com.intellij.openapi.project.Project project, boolean canBeParent) {
  }

  protected DialogWrapper(com.intellij.openapi.project.Project project) {
    this(project, true);
  }

  protected DialogWrapper(boolean canBeParent) {
  }

  protected DialogWrapper(Component parent, boolean canBeParent) {
  }

  protected abstract JComponent createCenterPanel();

  protected JComponent createNorthPanel() {
    return null;
  }

  protected JComponent createSouthPanel() {
    final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (Action action : createActions()) {
      buttons.add(new JButton(action));
    }
    return buttons;
  }

  protected Action[] createActions() {
    return new Action[]{getOKAction(), getCancelAction()};
  }

  /**
   * Builds the dialog's content; subclasses call it at the end of their constructor.
   */
  protected void init() {
    final JPanel content = new JPanel(new BorderLayout());
    final JComponent north = createNorthPanel();
    if (north != null) content.add(north, BorderLayout.NORTH);
    final JComponent center = createCenterPanel();
    if (center != null) content.add(center, BorderLayout.CENTER);
    final JPanel south = new JPanel(new BorderLayout());
    south.add(myErrorLabel, BorderLayout.NORTH);
    final JComponent buttons = createSouthPanel();
    if (buttons != null) south.add(buttons, BorderLayout.SOUTH);
    content.add(south, BorderLayout.SOUTH);
    // Without a display (tests, the stand-in launcher) the content is built but no window is made (see show()).
    if (!java.awt.GraphicsEnvironment.isHeadless()) {
      myDialog = new JDialog((java.awt.Frame)null, myTitle, true);
      myDialog.setContentPane(content);
      myDialog.pack();
    }
  }

  private boolean myResizable = true;

  protected void setResizable(boolean resizable) {
    // Stored but never applied to the window, unlike the host, which makes the dialog fixed-size.
    myResizable = resizable;
  }

  public void setTitle(String title) {
    myTitle = title;
    if (myDialog != null) myDialog.setTitle(title);
  }

  protected void setErrorText(String text) {
    myErrorLabel.setText(text);
  }

  /** Without a display, OK is pressed on what the dialog was built with, if it is enabled; else it stays cancelled. */
  public void show() {
    if (myDialog == null) {
      if (isOKActionEnabled()) doOKAction();
      return;
    }
    myDialog.setLocationRelativeTo(null);
    myDialog.setVisible(true);
  }

  public int getExitCode() {
    return myExitCode;
  }

  public boolean isOK() {
    return myExitCode == OK_EXIT_CODE;
  }

  public void close(int exitCode) {
    myExitCode = exitCode;
    dispose();
  }

  protected void doOKAction() {
    close(OK_EXIT_CODE);
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  protected void doHelpAction() {
  }

  protected Action getOKAction() {
    return myOKAction;
  }

  protected Action getCancelAction() {
    return myCancelAction;
  }

  protected void setOKActionEnabled(boolean enabled) {
    myOKAction.setEnabled(enabled);
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  protected String getDimensionServiceKey() {
    return null;
  }

  protected void dispose() {
    if (myDialog != null) myDialog.dispose();
  }
  /**
   * Always null here, even after setTitle; the host returns the title set.
   */
  public String getTitle() { return null; }
  public boolean isOKActionEnabled() {
    return getOKAction().isEnabled();
  }
  protected Action getHelpAction() {
    return new javax.swing.AbstractAction("Help") {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        doHelpAction();
      }
    };
  }
  /** @return the problem that keeps the dialog from closing with OK, or null when it may close */
  protected ValidationInfo doValidate() {
    return null;
  }
}
