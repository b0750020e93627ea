// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.java.PsiFieldTreeElement.
package com.intellij.ide.structureView.impl.java;

public class PsiFieldTreeElement {
}
