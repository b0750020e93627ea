// Stand-in for the host IDE (not rebuilt): com.intellij.uiDesigner.core.Spacer.
package com.intellij.uiDesigner.core;

/**
 * An empty component that takes the space its cell gets.
 */
public class Spacer extends javax.swing.JComponent {
}
