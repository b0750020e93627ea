package com.intellij.javaee.module.view;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/**
 * A place in a facet settings form that a view is put into: the view is found by its key; the title (if any) frames it.
 */
public class EditorViewlet extends JPanel {
  private String myViewKey;
  private String myTitle;

  public EditorViewlet() {
    super(new BorderLayout());
  }

  public String getViewKey() {
    return myViewKey;
  }

  public void setViewKey(String viewKey) {
    myViewKey = viewKey;
  }

  public String getTitle() {
    return myTitle;
  }

  public void setTitle(String title) {
    myTitle = title;
    // A null or empty title removes the border rather than drawing an untitled frame.
    setBorder(title == null || title.length() == 0 ? null : BorderFactory.createTitledBorder(title));
  }
}
