// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.editorActions.ExtendWordSelectionHandlerBase.
package com.intellij.codeInsight.editorActions;

public abstract class ExtendWordSelectionHandlerBase {
  public abstract boolean canSelect(com.intellij.psi.PsiElement e);

  /** The element's own range. */
  public java.util.List<com.intellij.openapi.util.TextRange> select(com.intellij.psi.PsiElement e, CharSequence editorText, int cursorOffset,
                                                                  com.intellij.openapi.editor.Editor editor) {
    // Only the element's own range here; the IDE's base class also adds the range grown to whole
    // lines.
    final java.util.List<com.intellij.openapi.util.TextRange> ranges = new java.util.ArrayList<com.intellij.openapi.util.TextRange>();
    ranges.add(e.getTextRange());
    return ranges;
  }

  /** The range, and the range grown to whole lines when only white space lies between it and the line ends. */
  public static java.util.List<com.intellij.openapi.util.TextRange> expandToWholeLine(CharSequence text, com.intellij.openapi.util.TextRange range) {
    final java.util.List<com.intellij.openapi.util.TextRange> result = new java.util.ArrayList<com.intellij.openapi.util.TextRange>();
    result.add(range);
    int start = range.getStartOffset();
    while (start > 0 && (text.charAt(start - 1) == ' ' || text.charAt(start - 1) == '\t')) start--;
    if (start > 0 && text.charAt(start - 1) != '\n') return result;
    int end = range.getEndOffset();
    while (end < text.length() && (text.charAt(end) == ' ' || text.charAt(end) == '\t')) end++;
    if (end < text.length()) {
      if (text.charAt(end) != '\n') return result;
      end++;
    }
    final com.intellij.openapi.util.TextRange line = new com.intellij.openapi.util.TextRange(start, end);
    if (!line.equals(range)) result.add(line);
    return result;
  }
}
