// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.Messages.
package com.intellij.openapi.ui;

public class Messages {
  public static void showInfoMessage(String message, String title) {
    if (java.awt.GraphicsEnvironment.isHeadless()) System.err.println(title + ": " + message);
    else javax.swing.JOptionPane.showMessageDialog(null, message, title, javax.swing.JOptionPane.INFORMATION_MESSAGE);
  }
  public static void showErrorDialog(com.intellij.openapi.project.Project project, String message, String title) {
    if (java.awt.GraphicsEnvironment.isHeadless()) System.err.println(title + ": " + message);
    else javax.swing.JOptionPane.showMessageDialog(null, message, title, javax.swing.JOptionPane.ERROR_MESSAGE);
  }
  /**
   * Always answers yes (0) without showing anything in this stub, unlike the IDE, which asks the
   * user.
   */
  public static int showYesNoDialog(com.intellij.openapi.project.Project p0, java.lang.String p1, java.lang.String p2, javax.swing.Icon p3) { return 0; }
  public static int showYesNoDialog(String message, String title, javax.swing.Icon icon) { return showYesNoDialog((com.intellij.openapi.project.Project)null, message, title, icon); }

  /** 0 for yes, 1 for no, 2 for cancel; without a screen nothing is chosen (-1). */
  public static int showYesNoCancelDialog(com.intellij.openapi.project.Project project, String message, String title, String yesText, String noText,
                                          String cancelText, javax.swing.Icon icon) {
    if (java.awt.GraphicsEnvironment.isHeadless()) return -1;
    return javax.swing.JOptionPane.showOptionDialog(null, message, title, javax.swing.JOptionPane.YES_NO_CANCEL_OPTION,
                                                   javax.swing.JOptionPane.QUESTION_MESSAGE, icon, new Object[]{yesText, noText, cancelText}, yesText);
  }
  public static javax.swing.Icon getErrorIcon() { return javax.swing.UIManager.getIcon("OptionPane.errorIcon"); }

  public static void showMessageDialog(String message, String title, javax.swing.Icon icon) {
    showMessageDialog((com.intellij.openapi.project.Project)null, message, title, icon);
  }

  public static void showMessageDialog(com.intellij.openapi.project.Project project, String message, String title, javax.swing.Icon icon) {
    if (java.awt.GraphicsEnvironment.isHeadless()) System.err.println(title + ": " + message);
    else javax.swing.JOptionPane.showMessageDialog(null, message, title, javax.swing.JOptionPane.INFORMATION_MESSAGE, icon);
  }
  public static javax.swing.Icon getWarningIcon() {
    return javax.swing.UIManager.getIcon("OptionPane.warningIcon");
  }
  public static final int YES = 0;
  public static final int NO = 1;
  public static final int OK = 0;
  public static final int CANCEL = 2;
  /**
   * Null in this stub; the IDE returns its question icon.
   */
  public static javax.swing.Icon getQuestionIcon() { return null; }
  /** 0 for OK, 1 for cancel; without a screen nothing is chosen (-1). */
  public static int showOkCancelDialog(com.intellij.openapi.project.Project project, String message, String title, javax.swing.Icon icon) {
    if (java.awt.GraphicsEnvironment.isHeadless()) return -1;
    return javax.swing.JOptionPane.showConfirmDialog(null, message, title, javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE, icon) == javax.swing.JOptionPane.OK_OPTION ? 0 : 1;
  }
  /**
   * Null in this stub; the IDE returns its information icon.
   */
  public static javax.swing.Icon getInformationIcon() { return null; }
  public static void showErrorDialog(String message, String title) { showErrorDialog((com.intellij.openapi.project.Project)null, message, title); }
  /**
   * The text OK closed the dialog with (the validator's canClose accepted it), or null when cancelled or refused;
   * without a screen OK is pressed on the initial value.
   */
  public static String showInputDialog(String message, String title, javax.swing.Icon icon, String initialValue, InputValidator validator) {
    final Object result = java.awt.GraphicsEnvironment.isHeadless() ? initialValue
      : javax.swing.JOptionPane.showInputDialog(null, message, title, javax.swing.JOptionPane.QUESTION_MESSAGE, icon, null, initialValue);
    if (result == null) return null;
    final String text = result.toString();
    return validator == null || validator.checkInput(text) && validator.canClose(text) ? text : null;
  }
  /** The index of the value chosen, -1 when cancelled; without a screen the initial value is chosen. */
  public static int showChooseDialog(String message, String title, String[] values, String initialValue, javax.swing.Icon icon) {
    final Object result = java.awt.GraphicsEnvironment.isHeadless() ? initialValue
      : javax.swing.JOptionPane.showInputDialog(null, message, title, javax.swing.JOptionPane.QUESTION_MESSAGE, icon, values, initialValue);
    return java.util.Arrays.asList(values).indexOf(result);
  }
  public static String showInputDialog(com.intellij.openapi.project.Project project, String message, String title, javax.swing.Icon icon, String initialValue, InputValidator validator) { return showInputDialog(message, title, icon, initialValue, validator); }
}
