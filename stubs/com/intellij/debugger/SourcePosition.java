// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.SourcePosition.
package com.intellij.debugger;

public abstract class SourcePosition {
  public abstract com.intellij.psi.PsiFile getFile();

  /** The 0-based line. */
  public abstract int getLine();

  public abstract int getOffset();

  /** The position at the start of the given 0-based line of the file (-1: the file's start). */
  public static SourcePosition createFromLine(final com.intellij.psi.PsiFile file, final int line) {
    return new SourcePosition() {
      public com.intellij.psi.PsiFile getFile() {
        return file;
      }

      public int getLine() {
        return line;
      }

      public int getOffset() {
        final String text = file.getText();
        if (text == null || line <= 0) return 0;
        int offset = 0;
        for (int i = 0; i < line; i++) {
          final int next = text.indexOf('\n', offset);
          if (next < 0) return -1;
          offset = next + 1;
        }
        return offset;
      }
    };
  }
}
