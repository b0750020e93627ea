/*
 * Hands the platform a new FtlSyntaxHighlighter on each request and ignores the project and file,
 * so every FreeMarker file is highlighted the same way.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class FtlSyntaxHighlighterFactory extends SyntaxHighlighterFactory {

    @NotNull
    @Override
    public SyntaxHighlighter getSyntaxHighlighter(Project project, VirtualFile virtualFile) {
        return new FtlSyntaxHighlighter();
    }

}
