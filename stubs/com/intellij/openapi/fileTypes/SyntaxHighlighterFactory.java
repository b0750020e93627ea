// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.SyntaxHighlighterFactory.
package com.intellij.openapi.fileTypes;

public abstract class SyntaxHighlighterFactory {

  public abstract SyntaxHighlighter getSyntaxHighlighter(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile virtualFile);
}
