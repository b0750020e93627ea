/*
 * Picks the language for a file from the directive style FtlLexer guesses for it, so the file is
 * parsed by the language that matches that style.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutor;

import org.jetbrains.annotations.NotNull;

public class FtlLanguageSubstitutor extends LanguageSubstitutor {

    @Override
    public Language getLanguage(@NotNull VirtualFile file, @NotNull Project project) {
        return FtlLexer.guessDirectiveStyle(file).getLanguage();
    }

}
