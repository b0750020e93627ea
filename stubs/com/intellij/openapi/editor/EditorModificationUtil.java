// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.EditorModificationUtil.
package com.intellij.openapi.editor;

public class EditorModificationUtil {

  public static void insertStringAtCaret(Editor editor, String s) {
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, s);
    editor.getCaretModel().moveToOffset(offset + s.length());
  }

  /**
   * Ignores toProcessOverwriteMode and any selection and only inserts at the caret, unlike the
   * host, which replaces a selection and overwrites in overwrite mode.
   */
  public static void typeInStringAtCaretHonorBlockSelection(Editor editor, String s, boolean toProcessOverwriteMode) {
    insertStringAtCaret(editor, s);
  }
}
