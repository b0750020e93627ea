// Stand-in for the host IDE (not rebuilt): com.intellij.ui.ColoredListCellRenderer.
package com.intellij.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A list cell made of text fragments (each with its attributes) and an icon, appended by
 * customizeCellRenderer.
 */
public abstract class ColoredListCellRenderer implements ListCellRenderer {
  private final DefaultListCellRenderer myRenderer = new DefaultListCellRenderer();
  private final StringBuilder myText = new StringBuilder();
  private Icon myIcon;

  protected abstract void customizeCellRenderer(JList list, Object value, int index, boolean selected, boolean hasFocus);

  /**
   * The attributes are dropped and only the plain text is kept, unlike the host renderer, which
   * styles each fragment.
   */
  public final void append(String fragment, SimpleTextAttributes attributes) {
    myText.append(fragment);
  }

  public final void append(String fragment) {
    myText.append(fragment);
  }

  public final void setIcon(Icon icon) {
    myIcon = icon;
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus) {
    myText.setLength(0);
    myIcon = null;
    customizeCellRenderer(list, value, index, selected, hasFocus);
    myRenderer.getListCellRendererComponent(list, myText.toString(), index, selected, hasFocus);
    myRenderer.setIcon(myIcon);
    return myRenderer;
  }
}
