// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionContext.
package com.intellij.codeInsight.completion;

/** Where completion was invoked: the file and the offset. */
public class CompletionContext {
  private final com.intellij.psi.PsiFile myFile;
  private final int myOffset;

  public CompletionContext(com.intellij.psi.PsiFile file, int offset) {
    myFile = file;
    myOffset = offset;
  }

  public com.intellij.psi.PsiFile getFile() {
    return myFile;
  }

  public int getStartOffset() {
    return myOffset;
  }
}
