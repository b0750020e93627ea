package com.intellij.lang.jsp;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

/**
 * A JSP page is seen through a JspFileViewProviderImpl: its JSP, template data and Java trees.
 */
public class JspFileViewProviderFactory implements FileViewProviderFactory {
  /**
   * The language argument is not used: every file this factory serves gets a JSP view provider.
   */
  public FileViewProvider createFileViewProvider(@NotNull VirtualFile file, Language language, @NotNull PsiManager manager, boolean physical) {
    return new JspFileViewProviderImpl(manager, file, physical);
  }
}
