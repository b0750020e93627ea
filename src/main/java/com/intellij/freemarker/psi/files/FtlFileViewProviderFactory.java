/*
 * Creates an FtlFileViewProvider for each requested file, ignoring the language argument, so the
 * provider derives both of its languages itself.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public class FtlFileViewProviderFactory implements FileViewProviderFactory {
    public FileViewProvider createFileViewProvider(@NotNull final VirtualFile virtualFile, final Language language, @NotNull final PsiManager psiManager, final boolean physical) {
        return new FtlFileViewProvider(psiManager, virtualFile, physical);
    }
}
