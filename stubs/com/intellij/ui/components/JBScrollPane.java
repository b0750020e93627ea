// Stand-in for the host IDE (not rebuilt): com.intellij.ui.components.JBScrollPane.
package com.intellij.ui.components;

public class JBScrollPane {
}
