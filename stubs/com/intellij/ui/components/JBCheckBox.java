// Stand-in for the host IDE (not rebuilt): com.intellij.ui.components.JBCheckBox.
package com.intellij.ui.components;

public class JBCheckBox {
}
