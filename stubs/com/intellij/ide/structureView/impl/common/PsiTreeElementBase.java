// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.common.PsiTreeElementBase.
package com.intellij.ide.structureView.impl.common;

public class PsiTreeElementBase<T> {
}
