// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.TemplateListPanel.
package com.intellij.codeInsight.template.impl;

/** The list of live templates on the settings page. */
public class TemplateListPanel extends javax.swing.JPanel {
  /** Opens the template's editor; the stand-in host has none. */
  public void editTemplate(TemplateImpl template) {
  }
}
