/*
 * Factory that wraps every file it is given in a FaceletsFileViewProvider; the language argument
 * is ignored and the physical flag is passed through unchanged.
 */
package com.intellij.jsf.facelets.lang;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public class FaceletsFileViewProviderFactory implements FileViewProviderFactory {
  public FileViewProvider createFileViewProvider(@NotNull final VirtualFile file,
                                                 final Language language,
                                                 @NotNull final PsiManager manager,
                                                 final boolean physical) {
    return new FaceletsFileViewProvider(manager, file, physical);
  }
}
