// Stand-in for the host IDE (not rebuilt): com.intellij.ui.SimpleColoredComponent.
package com.intellij.ui;

/**
 * A component showing an icon and text fragments, each with its own attributes.
 */
public class SimpleColoredComponent extends javax.swing.JComponent {
  private final StringBuilder myText = new StringBuilder();
  private javax.swing.Icon myIcon;

  public void setIcon(javax.swing.Icon icon) {
    myIcon = icon;
  }

  /**
   * The attributes are ignored here; the IDE component draws each fragment with them.
   */
  public void append(String fragment, SimpleTextAttributes attributes) {
    myText.append(fragment);
  }

  public String toString() {
    return myText.toString();
  }
}
