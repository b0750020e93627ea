/*
 * Highlights FreeMarker files in layers: FTL tokens use `FtlSyntaxHighlighter`, and template text
 * is handed to the highlighter of the file's template data language, or plain text when that is
 * unknown. It remembers the directive style guessed from the file. `updateLayers` guesses again
 * and, when the style has changed, stores it and clears the lexer's style.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.LayerDescriptor;
import com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.templateLanguages.TemplateDataHighlighterWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlEditorHighlighter extends LayeredLexerEditorHighlighter {
  /**
   * Last guessed directive style; stays null when the highlighter was built without a file.
   */
  private FtlDirectiveStyle myStyle;
  @Nullable
  private final VirtualFile myVirtualFile;

  public FtlEditorHighlighter(@Nullable Project project,
                              @Nullable VirtualFile virtualFile,
                              @NotNull EditorColorsScheme colors) {
    super(new FtlSyntaxHighlighter(), colors);
    myVirtualFile = virtualFile;
    // Registers the template data highlighter for `TEMPLATE_TEXT` tokens.
    registerLayer(FtlElementTypes.TEMPLATE_TEXT,
                  new LayerDescriptor(new TemplateDataHighlighterWrapper(getHighlighter(project, virtualFile)), ""));
    if (virtualFile != null) {
      myStyle = FtlLexer.guessDirectiveStyle(virtualFile);
    }
  }

  protected boolean updateLayers() {
    // With no file there is nothing to guess from, so nothing is reported as changed.
    if (myVirtualFile == null) return false;
    FtlDirectiveStyle style = FtlLexer.guessDirectiveStyle(myVirtualFile);
    // Returns true only when the newly guessed style differs from the stored one.
    if (style != myStyle) {
      myStyle = style;
      FtlLexer lexer = (FtlLexer) getLexer();
      lexer.clearStyle();
      return true;
    }
    return false;
  }

  @NotNull
  private static SyntaxHighlighter getHighlighter(final Project project, final VirtualFile virtualFile) {
    // No file type is looked up when the project or file is null; the plain text fallback also
    // covers a data language that has no associated file type.
    FileType fileType =
            project == null || virtualFile == null ?
            null :
            FtlFileViewProvider.getTemplateDataLanguage(virtualFile, project).getAssociatedFileType();
    if (fileType == null) {
      fileType = StdFileTypes.PLAIN_TEXT;
    }
    SyntaxHighlighter result = SyntaxHighlighter.PROVIDER.create(fileType, project, virtualFile);
    assert result != null;
    return result;
  }
}
