// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.PsiFileSystemItemProcessor.
package com.intellij.psi.search;

import com.intellij.psi.PsiFileSystemItem;

/** Visits files and directories; {@link #acceptItem} filters by name before the item is looked up. */
public interface PsiFileSystemItemProcessor extends PsiElementProcessor<PsiFileSystemItem> {
  boolean acceptItem(String name, boolean isDirectory);
}
