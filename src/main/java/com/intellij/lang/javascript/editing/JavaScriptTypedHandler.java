/*
 * Adds JavaScript-specific reactions to typing. After a character is inserted, charTyped closes an
 * unbalanced '{' inside an attribute or text value of a file that isFlexMxmFile accepts. It also
 * reindents after ',', ':' or '.' in var statements, references and case clauses. Before a '}'
 * goes into JavaScript embedded in XML, beforeCharTyped steps over an existing brace.
 * checkAutoPopup decides whether member completion opens, first mapping such XML files to their
 * injected JavaScript, then consulting the highlighter tokens (isNotApplicableByLexer) and the PSI
 * tree.
 */
package com.intellij.lang.javascript.editing;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.injected.editor.EditorWindow;
import com.intellij.lang.javascript.JSDocElementType;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.StringEscapesTokenTypes;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlText;

public class JavaScriptTypedHandler extends TypedHandlerDelegate {

  @Override
  public Result charTyped(final char charTyped, final Project project, final Editor editor, final PsiFile file) {
    if (charTyped == '{' && JavaScriptSupportLoader.isFlexMxmFile(file)) {
      // The typed '{' is already in the document, so committing lets the PSI lookup at the caret
      // see it.
      PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
      final int offset = editor.getCaretModel().getOffset();
      final PsiElement leaf = file.findElementAt(offset);
      final PsiLanguageInjectionHost host = PsiTreeUtil.getParentOfType(leaf, XmlAttributeValue.class, XmlText.class);
      if (host != null) {
        // Braces are counted over the whole value with quotes stripped, whatever their position
        // relative to the caret.
        final String content = StringUtil.stripQuotesAroundValue(host.getText());
        int lbraces = 0;
        int rbraces = 0;
        for (int i = 0; i < content.length(); i++) {
          final char ch = content.charAt(i);
          if (ch == '{') {
            lbraces++;
          }
          else if (ch == '}') {
            rbraces++;
          }
        }
        // Exactly one unmatched opening brace means the typed one is unclosed. For "{foo" the
        // counts are 1 and 0, so '}' is inserted; "{a{" gives 2 and 0, so nothing is inserted.
        if (lbraces == rbraces + 1) {
          editor.getDocument().insertString(offset, "}");
          return Result.STOP;
        }
      }
    }
    else if (charTyped == ',' || charTyped == ':' || charTyped == '.') {
      PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
      final int offset = editor.getCaretModel().getOffset();
      // offset - 1 addresses the character just typed.
      PsiElement element = file.findElementAt(offset - 1);
      if (element != null && element.getLanguage() instanceof JavascriptLanguage) {
        final PsiElement parent = element.getParent();
        if (parent != null) {
          int offsetToIndent = -1;
          final IElementType type = parent.getNode().getElementType();
          // Var statements and references reindent from just before the typed token, while a case
          // clause reindents from its own start.
          if (type == JSStubElementTypes.VAR_STATEMENT || type == JSElementTypes.REFERENCE_EXPRESSION) {
            offsetToIndent = element.getTextOffset() - 1;
          }
          else if (type == JSElementTypes.CASE_CLAUSE) {
            offsetToIndent = parent.getTextOffset();
          }

          // A value of -1 means the parent type isn't handled, so default processing runs.
          if (offsetToIndent >= 0) {
            final CodeStyleManager manager = CodeStyleManager.getInstance(project);
            manager.adjustLineIndent(file, offsetToIndent);
            return Result.STOP;
          }
        }
      }
    }

    return super.charTyped(charTyped, project, editor, file);
  }
  @Override
  public Result beforeCharTyped(char c, Project project,
                                Editor editor,
                                PsiFile file, FileType fileType) {

    // Only embedded JavaScript qualifies, because getContext returns null for a standalone file.
    if (c == '}' && file instanceof JSFile) {
      final PsiElement context = file.getContext();
      if (context != null) {
        final PsiLanguageInjectionHost host =
          PsiTreeUtil.getNonStrictParentOfType(context, XmlAttributeValue.class, XmlText.class);

        // Caret and text are read from the host editor, since the brace check works on the host
        // document.
        final Editor realEditor =
          editor instanceof EditorWindow ? ((EditorWindow)editor).getDelegate() : editor;
        final int offset = realEditor.getCaretModel().getOffset();
        // If the next character is already '}', the caret moves past it and STOP keeps a second
        // brace from being inserted.
        if (host != null && realEditor.getDocument().getCharsSequence().charAt(offset) == '}') {
          realEditor.getCaretModel().moveToOffset(offset + 1);
          return Result.STOP;
        }
      }
    }

    return super.beforeCharTyped(c, project, editor, file, fileType);
  }

  @Override
  public Result checkAutoPopup(final char charTyped, final Project project, Editor editor, final PsiFile file1) {
    // Only ':', '<', ' ', ',' and '.' can trigger a popup; any other character passes through
    // unchanged.
    if (!charOfInterest(charTyped)) return Result.CONTINUE;

    final PsiFile file;
    // XML files other than those isFlexMxmFile accepts are ignored. For accepted files, the
    // injected JavaScript at the caret and an editor over it replace the originals for the rest of
    // the method.
    if (file1 instanceof XmlFile) {
      if (!JavaScriptSupportLoader.isFlexMxmFile(file1)) return Result.CONTINUE;
      final int offset = editor.getCaretModel().getOffset();
      PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
      final PsiFile injected = InjectedLanguageUtil.findInjectedPsiNoCommit(file1, offset);
      if (injected == null) return Result.CONTINUE;

      file = injected;
      editor = InjectedLanguageUtil.getEditorForInjectedLanguageNoCommit(editor, file1, offset);
    }
    else {
      file = file1;
    }

    if (!(file instanceof JSFile)) {
      return Result.CONTINUE;
    }
    final int offset = editor.getCaretModel().getOffset();
    // Rejects a space that doesn't follow "new", ':' or ',', and any caret that sits right after a
    // comment or string token.
    if (isNotApplicableByLexer(charTyped, editor, offset)) return Result.CONTINUE;

    // Only a file without a context is committed here, because the XML branch has already
    // committed its host document.
    if (file.getContext() == null) {
      PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
    }

    final AutoPopupController autoPopupController = AutoPopupController.getInstance(project);
    // After '.', member lookup opens unless the element before the caret is inside a comment or
    // literal. STOP is returned either way, so the checks below never see a '.'.
    if (charTyped == '.') {
      final PsiElement at = file.findElementAt(offset - 1);
      final PsiElement element =
        at != null ? PsiTreeUtil.getNonStrictParentOfType(at, PsiComment.class, JSLiteralExpression.class) : null;
      if (element == null) {
        autoPopupController.autoPopupMemberLookup(editor, null);
      }
      return Result.STOP;
    }
    else if (charTyped == ' ' || charTyped == ',') {
      PsiElement at = file.findElementAt(offset);
      if (at != null && at.getParent() instanceof JSArgumentList) {
        autoPopupController.autoPopupMemberLookup(editor, null);
        return Result.STOP;
      }
      else if (charTyped == ',') {            // no autopopup for arguments
        return Result.STOP;
      }
    }

    // Suppresses the popup when the caret is inside a comment, literal or conditional expression,
    // or directly inside a switch statement.
    final PsiElement at = file.findElementAt(offset);
    if (at != null) {
      if (PsiTreeUtil.getNonStrictParentOfType(at, PsiComment.class, JSLiteralExpression.class,
                                               JSConditionalExpression.class) != null) {
        return Result.CONTINUE;
      }

      if (at.getParent() instanceof JSSwitchStatement) {
        return Result.CONTINUE;
      }

      PsiElement prevElt = at;

      if (prevElt instanceof PsiWhiteSpace) {
        prevElt = PsiTreeUtil.prevLeaf(prevElt);
      }

      // Whitespace is skipped back to the previous leaf. A null leaf, or one inside a conditional
      // expression, also suppresses the popup.
      if (prevElt == null || PsiTreeUtil.getNonStrictParentOfType(prevElt, JSConditionalExpression.class) != null) {
        return Result.CONTINUE;
      }
    }

    // '<' triggers only right after a dot, as in ".<"; at offset 0 this test is skipped.
    if (charTyped == '<') {
      final Document document = editor.getDocument();
      if (offset > 0 && offset <= document.getTextLength()) {
        if (document.getCharsSequence().charAt(offset - 1) == '.') {
          // go on
        } else {
          return Result.CONTINUE;
        }
      }
    }

    // Reached by ':', by '<' after a dot, and by a space that passed the lexer and PSI checks
    // outside an argument list.
    autoPopupController.autoPopupMemberLookup(editor, null);
    return Result.STOP;
  }

  /**
   * Returns true when lexer tokens rule out a popup. Above offset 3, a space counts only after
   * "new", ':' or ','. For example "x = new " passes, while "x = a " returns true. The token
   * ending just before the caret must then not be a comment, doc comment, string or string escape.
   */
  private boolean isNotApplicableByLexer(final char charTyped, final Editor editor, final int offset) {
    if (charTyped == ' ') {
      CharSequence sequence;
      Document document = editor.getDocument();
      sequence = document.getCharsSequence();

      if (offset > 3 && offset <= document.getTextLength()) {
        if (sequence.charAt(offset - 1) == 'w' && sequence.charAt(offset - 2) == 'e' &&
            sequence.charAt(offset - 3) == 'n') {// go on
        }
        else if (sequence.charAt(offset - 1) == ':') {// go on
        }
        else if (sequence.charAt(offset - 1) == ',') {// go on
        }
        else return true;
      }
    }

    // With the caret at offset 0 there is no preceding token to inspect.
    if (offset == 0) return true;
    // Assumes the editor is an EditorEx so its lexer-based highlighter can supply token types.
    final EditorHighlighter highlighter = ((EditorEx)editor).getHighlighter();
    final HighlighterIterator iterator = highlighter.createIterator(offset - 1);
    final IElementType tokenType = iterator.getTokenType();
    if (JSTokenTypes.COMMENTS.contains(tokenType) ||
        tokenType instanceof JSDocElementType ||
        StringEscapesTokenTypes.STRING_LITERAL_ESCAPES.contains(tokenType) ||
        JSTokenTypes.STRING_LITERALS.contains(tokenType)
     ) return true;
    return false;
  }

  private static boolean charOfInterest(final char c) {
    return
      c == ':' ||
      c == '<' ||
      c == ' ' ||
      c == ',' ||
      c == '.'
    ;
  }
}
