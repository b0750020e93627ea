// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.java.PsiMethodTreeElement.
package com.intellij.ide.structureView.impl.java;

public class PsiMethodTreeElement {
}
