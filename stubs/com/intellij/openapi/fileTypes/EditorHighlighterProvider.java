// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.EditorHighlighterProvider.
package com.intellij.openapi.fileTypes;

public abstract class EditorHighlighterProvider {

  public abstract com.intellij.openapi.editor.highlighter.EditorHighlighter getEditorHighlighter(com.intellij.openapi.project.Project project, FileType fileType,
                                                                                                   com.intellij.openapi.vfs.VirtualFile virtualFile,
                                                                                                   com.intellij.openapi.editor.colors.EditorColorsScheme colors);
}
