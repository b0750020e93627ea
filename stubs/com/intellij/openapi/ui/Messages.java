// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.Messages.
package com.intellij.openapi.ui;

public class Messages {
  public static void showErrorDialog(com.intellij.openapi.project.Project project, String message, String title) {
    if (java.awt.GraphicsEnvironment.isHeadless()) System.err.println(title + ": " + message);
    else javax.swing.JOptionPane.showMessageDialog(null, message, title, javax.swing.JOptionPane.ERROR_MESSAGE);
  }
}
