// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.PsiFileSystemItemProcessor.
package com.intellij.psi.search;

public abstract class PsiFileSystemItemProcessor {
}
