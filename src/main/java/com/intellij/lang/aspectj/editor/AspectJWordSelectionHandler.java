/*
 * Extends editor selection for aspect declarations. It keeps the ranges from the base handler and
 * adds the aspect body between the braces, trimmed of surrounding whitespace and widened to whole
 * lines.
 */
package com.intellij.lang.aspectj.editor;

import com.intellij.codeInsight.editorActions.ExtendWordSelectionHandlerBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.ElementType;
import com.intellij.psi.impl.source.tree.TreeUtil;

import java.util.List;

public class AspectJWordSelectionHandler extends ExtendWordSelectionHandlerBase {

  @Override public boolean canSelect(PsiElement e) {
    return e instanceof PsiAspect;
  }

  @Override public List<TextRange> select(PsiElement e, CharSequence editorText, int cursorOffset, Editor editor) {
    List<TextRange> ranges = super.select(e, editorText, cursorOffset, editor);
    if (canSelect(e)) {
      ASTNode source = e.getNode();
      if (source != null) {
        ASTNode start = source.findChildByType(JavaTokenType.LBRACE);
        ASTNode rBrace = source.findChildByType(JavaTokenType.RBRACE);
        if (start != null && rBrace != null) {
          // Skipping whitespace on both sides makes the range begin at the first token after the
          // opening brace and end with the last token before the closing brace.
          start = TreeUtil.skipElements(start.getTreeNext(), ElementType.JAVA_WHITESPACE_BIT_SET);
          rBrace = TreeUtil.skipElementsBack(rBrace.getTreePrev(), ElementType.JAVA_WHITESPACE_BIT_SET);
          if (start != null && rBrace != null) {
            TextRange range = new TextRange(start.getStartOffset(), rBrace.getStartOffset() + rBrace.getTextLength());
            // expandToWholeLine from the base class widens the range to full lines; these ranges
            // are appended after the base handler's ranges.
            ranges.addAll(expandToWholeLine(editorText, range));
          }
        }
      }
    }
    return ranges;
  }

}
