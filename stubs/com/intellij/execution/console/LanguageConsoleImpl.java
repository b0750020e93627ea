// Stand-in for the host IDE (not rebuilt): com.intellij.execution.console.LanguageConsoleImpl.
package com.intellij.execution.console;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

/**
 * The input part of a language console: a file of the language that the input editor edits. The
 * stand-in host has no editors, so the editor (and a document, where the project has none) is absent.
 */
public class LanguageConsoleImpl {
  private final PsiFile myFile;
  private final Document myDocument;
  private String myPrompt;

  public LanguageConsoleImpl(Project project, String title, Language language) {
    myFile = PsiFileFactory.getInstance(project).createFileFromText(title, language, "");
    myDocument = myFile == null ? null : PsiDocumentManager.getInstance(project).getDocument(myFile);
  }

  public PsiFile getFile() {
    return myFile;
  }

  /**
   * Only stored in this stub; the IDE shows the prompt in the console.
   */
  public void setPrompt(String prompt) {
    myPrompt = prompt;
  }

  public void setInputText(String text) {
    if (myDocument != null) myDocument.setText(text);
  }

  public Editor getConsoleEditor() {
    return null;
  }

  public Document getEditorDocument() {
    return myDocument;
  }

  /** Adds the text of the range to the console's history output. */
  public void addCurrentToHistory(TextRange range, boolean erase, boolean preserveMarkup) {
  }

  public void flushAllUiUpdates() {
  }
}
