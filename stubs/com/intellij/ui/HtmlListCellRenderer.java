// Stand-in for the host IDE (not rebuilt): com.intellij.ui.HtmlListCellRenderer.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;

/** Renders a list cell from appended text fragments and an icon, on top of the given renderer's look. */
public abstract class HtmlListCellRenderer<T> implements ListCellRenderer {
  private final ListCellRenderer myDelegate;
  private final StringBuilder myText = new StringBuilder();
  private Icon myIcon;

  public HtmlListCellRenderer(ListCellRenderer delegate) {
    myDelegate = delegate == null ? new DefaultListCellRenderer() : delegate;
  }

  protected abstract void doCustomize(JList list, T value, int index, boolean selected, boolean hasFocus);

  /**
   * The attributes are dropped here, while the host renderer styles each fragment.
   */
  public void append(String fragment, SimpleTextAttributes attributes) {
    myText.append(fragment);
  }

  public void append(String fragment) {
    myText.append(fragment);
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  @SuppressWarnings("unchecked")
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus) {
    myText.setLength(0);
    myIcon = null;
    doCustomize(list, (T)value, index, selected, hasFocus);
    final Component component = myDelegate.getListCellRendererComponent(list, myText.toString(), index, selected, hasFocus);
    if (component instanceof JLabel) {
      ((JLabel)component).setIcon(myIcon);
    }
    return component;
  }
}
