// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.PsiTypePanel.
package com.intellij.util.xml.ui;

public class PsiTypePanel {
}
