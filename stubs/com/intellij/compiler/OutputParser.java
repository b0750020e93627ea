// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.OutputParser.
package com.intellij.compiler;

public abstract class OutputParser {
  /** What the compiler's output is read from and its results are reported to. */
  public interface Callback {
    String getNextLine();

    String getCurrentLine();

    void setProgressText(String text);

    void fileProcessed(String path);

    void fileGenerated(com.intellij.compiler.impl.javaCompiler.FileObject path);

    void message(com.intellij.openapi.compiler.CompilerMessageCategory category, String message, String url, int lineNum, int columnNum);
  }

  /** Reads lines from the callback; false when there is nothing more to read. */
  public abstract boolean processMessageLine(Callback callback);

  public boolean isTrimLines() {
    return true;
  }

  protected static void addMessage(Callback callback, com.intellij.openapi.compiler.CompilerMessageCategory type, String message) {
    if (message == null || message.trim().length() == 0) return;
    addMessage(callback, type, message, null, -1, -1);
  }

  protected static void addMessage(Callback callback, com.intellij.openapi.compiler.CompilerMessageCategory type, String text, String url,
                                   int line, int column) {
    callback.message(type, text, url, line, column);
  }
}
