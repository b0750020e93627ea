// Stand-in for the host IDE (not rebuilt): com.intellij.ide.ui.ListCellRendererWrapper.
package com.intellij.ide.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a list cell with the wrapped renderer, after customize has set the text and icon to
 * show.
 */
public abstract class ListCellRendererWrapper<T> implements ListCellRenderer {
  private final ListCellRenderer myDefaultRenderer;
  private String myText;
  private Icon myIcon;

  public ListCellRendererWrapper(ListCellRenderer listCellRenderer) {
    myDefaultRenderer = listCellRenderer;
  }

  public abstract void customize(JList list, T value, int index, boolean selected, boolean hasFocus);

  @SuppressWarnings("unchecked")
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    myText = null;
    myIcon = null;
    customize(list, (T)value, index, isSelected, cellHasFocus);
    final Component component = myDefaultRenderer.getListCellRendererComponent(list, myText != null ? myText : value, index, isSelected, cellHasFocus);
    if (component instanceof JLabel) {
      ((JLabel)component).setIcon(myIcon);
    }
    return component;
  }

  public final void setText(String text) {
    myText = text;
  }

  public final void setIcon(Icon icon) {
    myIcon = icon;
  }
}
