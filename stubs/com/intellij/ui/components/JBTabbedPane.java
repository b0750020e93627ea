// Stand-in for the host IDE (not rebuilt): com.intellij.ui.components.JBTabbedPane.
package com.intellij.ui.components;

public class JBTabbedPane extends javax.swing.JTabbedPane {
}
