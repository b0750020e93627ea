/*
 * Hides parse-error highlighting in files whose base language is FreeMarker or a kind of it,
 * unless the file is itself an FtlFile. Errors are kept in files based on other languages.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class FtlErrorFilter extends HighlightErrorFilter {

    @Override
    public boolean shouldHighlightErrorElement(@NotNull final PsiErrorElement element) {
        if (element == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/freemarker/inspections/FtlErrorFilter.shouldHighlightErrorElement must not be null");
        }
        final PsiFile file = element.getContainingFile();
        return !file.getViewProvider().getBaseLanguage().isKindOf(FtlLanguage.INSTANCE) || file instanceof FtlFile;
    }
}
