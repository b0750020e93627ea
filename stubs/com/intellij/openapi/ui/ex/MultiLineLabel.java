// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.ex.MultiLineLabel.
package com.intellij.openapi.ui.ex;

/** A label whose text may have several lines. */
public class MultiLineLabel extends javax.swing.JLabel {
  public MultiLineLabel(String text) {
    super(text == null ? null : "<html>" + text.replace("\n", "<br>") + "</html>");
  }
}
