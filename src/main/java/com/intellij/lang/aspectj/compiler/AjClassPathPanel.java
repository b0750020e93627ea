/*
 * Shows an aspect path's entries in a scrolling Swing list and lets callers swap that list
 * wholesale. Each entry is resolved against the panel's context as it is loaded, so the list shows
 * entries already linked to their library or module.
 */
package com.intellij.lang.aspectj.compiler;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows and edits an aspect path: a list of its entries.
 */
public class AjClassPathPanel extends JPanel {
  private final AjClassPathContext myContext;
  private final DefaultListModel<AjClassPathEntries.Entry> myModel = new DefaultListModel<AjClassPathEntries.Entry>();

  public AjClassPathPanel(AjClassPathContext context) {
    super(new BorderLayout());
    myContext = context;
    add(new JScrollPane(new JList<AjClassPathEntries.Entry>(myModel)), BorderLayout.CENTER);
  }

  /**
   * Returns a new list copied from the model in display order, so changes to it do not reach the
   * panel.
   */
  public List<AjClassPathEntries.Entry> getEntries() {
    final List<AjClassPathEntries.Entry> entries = new ArrayList<AjClassPathEntries.Entry>();
    for (int i = 0; i < myModel.size(); i++) entries.add(myModel.get(i));
    return entries;
  }

  /**
   * Always empties the model first, so a null list leaves the panel empty rather than unchanged.
   */
  public void setEntries(List<? extends AjClassPathEntries.Entry> entries) {
    myModel.clear();
    if (entries == null) return;
    for (AjClassPathEntries.Entry entry : entries) {
      // Resolution happens before the entry is added, so the list never shows an unresolved entry.
      entry.resolve(myContext);
      myModel.addElement(entry);
    }
  }
}
