package com.intellij.jsp.impl.contextchooser;

import com.intellij.openapi.editor.HectorComponentPanel;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.JspContextManager;
import com.intellij.psi.jsp.BaseJspFile;

import javax.swing.*;

/**
 * Editor panel section choosing the context page of a JSP fragment among the suitable ones
 * ("none" first). The choice is kept by the context manager on apply.
 */
public class JspContextChooserPanel extends HectorComponentPanel {
  private final PsiFile myFile;
  private final JspContextManager myContextManager;
  private final JComboBox myCombo;

  public JspContextChooserPanel(PsiFile file, BaseJspFile[] contextFiles, JspContextManager contextManager) {
    myFile = file;
    myContextManager = contextManager;
    myCombo = new JComboBox();
    myCombo.addItem("<none>");
    for (BaseJspFile contextFile : contextFiles) {
      myCombo.addItem(contextFile);
    }
    myCombo.setRenderer(new DefaultListCellRenderer() {
      public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        return super.getListCellRendererComponent(list, value instanceof BaseJspFile ? ((BaseJspFile)value).getName() : value,
                                                  index, selected, focus);
      }
    });
  }

  private BaseJspFile getSelected() {
    Object item = myCombo.getSelectedItem();
    return item instanceof BaseJspFile ? (BaseJspFile)item : null;
  }

  public JComponent createComponent() {
    JPanel panel = new JPanel(new java.awt.BorderLayout());
    panel.add(new JLabel("Context:"), java.awt.BorderLayout.WEST);
    panel.add(myCombo, java.awt.BorderLayout.CENTER);
    return panel;
  }

  public boolean isModified() {
    // Identity comparison: a different object standing for the same page counts as a change.
    return getSelected() != myContextManager.getContextFile(myFile);
  }

  public void apply() {
    myContextManager.setContextFile(myFile, getSelected());
  }

  public void reset() {
    BaseJspFile contextFile = myContextManager.getContextFile(myFile);
    // A stored file missing from the list is rejected by the non-editable combo, so the previous
    // selection stays.
    if (contextFile == null) myCombo.setSelectedIndex(0);
    else myCombo.setSelectedItem(contextFile);
  }

  public void disposeUIResources() {
  }
}
