/*
 * Decides whether a parse error found in a JSP or JSPX template-data tree should be hidden from
 * highlighting. shouldHighlightErrorElement inverts the static value check. That check suppresses
 * an error only inside a template-data file, and only when the error is next to outer-language
 * markup, sits inside an EL expression holder or is in an attribute value whose validation is
 * skipped. Errors whose parent is Java are never suppressed by this filter.
 */
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.lang.ASTNode;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspExpression;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;

public class JspErrorFilter extends HighlightErrorFilter {

  public boolean shouldHighlightErrorElement(@NotNull PsiErrorElement element) {
    // Returning false hides the error, so an element is highlighted only when value finds no
    // reason to suppress it.
    return !value(element);
  }

  public static boolean value(PsiErrorElement element) {
    if (element.getParent().getLanguage() == StdLanguages.JAVA) {
      return false;
    }
    // The next leaf is the candidate neighbour. If it is itself an error or a bad-character token,
    // the check moves one sibling further, so a run of broken tokens does not hide the real
    // neighbour.
    PsiElement sibling = PsiTreeUtil.nextLeaf(element);
    if (sibling != null) {
      ASTNode node = sibling.getNode();
      if (sibling instanceof PsiErrorElement || node != null && node.getElementType() == TokenType.BAD_CHARACTER) {
        sibling = sibling.getNextSibling();
      }
    }
    PsiFile file = element.getContainingFile();
    if (file instanceof PsiFileImpl && ((PsiFileImpl)file).isTemplateDataFile()) {
      // When nothing follows in the template tree, the element one character past the error's
      // offset is looked up in the template data language instead. The cast to
      // JspxFileViewProvider relies on the isInJspFile check.
      if (sibling == null && JspPsiUtil.isInJspFile(file)) {
        JspxFileViewProvider viewProvider = (JspxFileViewProvider)file.getViewProvider();
        sibling = viewProvider.findElementAt(element.getTextOffset() + 1, viewProvider.getTemplateDataLanguage());

        if (file.getFileType() == StdFileTypes.JSPX) {
          ELExpressionHolder holder = PsiTreeUtil.getParentOfType(sibling, ELExpressionHolder.class);
          if (holder != null) {
            return true;
          }
        }
      }
      // Whitespace is skipped so the tests below see the first meaningful neighbour.
      while (sibling instanceof PsiWhiteSpace) {
        sibling = sibling.getNextSibling();
      }
      final PsiElement commonParent = sibling == null? null : PsiTreeUtil.findCommonParent(sibling, element);
      final boolean outerLangElement = sibling instanceof OuterLanguageElement || sibling instanceof JspExpression;
      if (outerLangElement && commonParent != null && !(commonParent instanceof PsiFile)) {
        // the next element is outer language markup sharing a non-file parent with the error
        return !(sibling.getPrevSibling() instanceof XmlTag);
      }
      XmlAttributeValue attributeValue = PsiTreeUtil.getParentOfType(element, XmlAttributeValue.class);
      if (attributeValue != null && XmlHighlightVisitor.skipValidation(attributeValue)) {
        return true;
      }
      PsiElement prevSibling = PsiTreeUtil.prevLeaf(element, true);
      while (prevSibling instanceof PsiWhiteSpace) prevSibling = prevSibling.getPrevSibling();
      // An outer-language element just before the error suppresses it, unless that element ends
      // exactly at the end of the file.
      if (prevSibling instanceof OuterLanguageElement && prevSibling.getTextRange().getEndOffset() != element.getContainingFile().getTextLength()) {
        return true;
      }
      final PsiElement prevBackSibling = prevSibling != null ? PsiTreeUtil.prevLeaf(prevSibling) : null;
      if (prevBackSibling != null && file.getFileType() == StdFileTypes.JSPX) {
        ELExpressionHolder exprHolder = PsiTreeUtil.getParentOfType(prevBackSibling, ELExpressionHolder.class);
        if (exprHolder != null) {
          // Suppression needs the nearest common ancestor of the leaf before that element, the
          // error and the holder's first child to be the holder's own parent.
          PsiElement commonParentHolderAndError = PsiTreeUtil.findCommonParent(new PsiElement[]{prevBackSibling, element, exprHolder.getFirstChild()});
          if (commonParentHolderAndError != null && commonParentHolderAndError == exprHolder.getParent()) {
            return true;
          }
        }
      }
      // Last resort: the error is suppressed if its parent's validation is skipped, or if the next
      // element is outer markup and no non-whitespace leaf precedes the error.
      return XmlHighlightVisitor.skipValidation(element.getParent()) || outerLangElement && prevSibling == null;
    }
    return false;
  }
}
