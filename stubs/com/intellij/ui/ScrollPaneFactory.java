// Stand-in for the host IDE (not rebuilt): com.intellij.ui.ScrollPaneFactory.
package com.intellij.ui;

public interface ScrollPaneFactory {
  static javax.swing.JComponent createScrollPane(javax.swing.JTextArea textArea) { return new javax.swing.JScrollPane(textArea); }
  static javax.swing.JScrollPane createScrollPane(java.awt.Component view) { return new javax.swing.JScrollPane(view); }
  static javax.swing.JScrollPane createScrollPane(java.awt.Component view, int vsbPolicy, int hsbPolicy) { return new javax.swing.JScrollPane(view, vsbPolicy, hsbPolicy); }
}
