/*
 * Offers and performs an editor action that turns the HTML comment under the caret in a JSP file
 * into a JSP comment. Both isAvailable and invoke find the comment through getXmlComment and both
 * require a non-null comment body, so the action is offered only when invoke will actually have
 * something to replace. invoke then rewrites the comment's whole text range inside a write
 * command, keeping the body and changing only the delimiters.
 */
package com.intellij.codeInsight.intentions;

import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.jsp.JspBundle;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlComment;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspCommentIntention extends AbstractIntentionAction {
  public boolean isAvailable(@NotNull final Project project, final Editor editor, final PsiFile file) {
    final XmlComment comment = getXmlComment(editor, file);
    // A comment found at the caret is not enough: XmlUtil.getCommentText must also return a body,
    // the same check invoke makes before it edits.
    return comment != null && XmlUtil.getCommentText(comment) != null;
  }

  @Nullable
  private static XmlComment getXmlComment(final Editor editor, final PsiFile file) {
    final JspFile jspFile = JspPsiUtil.getJspFile(file);
    if (jspFile != null) {
      final PsiFile baseLanguageRoot = jspFile.getBaseLanguageRoot();
      // Only JSP files whose base language is HTML are searched; any other base language, or a
      // file that is not JSP, gives null.
      if (baseLanguageRoot.getLanguage().equals(HTMLLanguage.INSTANCE)) {
        final PsiElement element = baseLanguageRoot.findElementAt(editor.getCaretModel().getOffset());
        // The caret offset is resolved in the HTML root tree rather than the JSP tree, and the
        // search is non-strict, so the element at the caret counts if it is itself the XmlComment.
        return PsiTreeUtil.getParentOfType(element, XmlComment.class, false);
      }
    }
    return null;
  }

  @NotNull
  public String getText() {
    return JspBundle.message("replace.with.jsp.comment.intention");
  }

  public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
    final XmlComment comment = getXmlComment(editor, file);
    if (comment != null) {
      final String commentText = XmlUtil.getCommentText(comment);
      if (commentText != null) {
        new WriteCommandAction.Simple(project, file) {
          protected void run() throws Throwable {
            final TextRange range = comment.getTextRange();
            // The full original range, delimiters included, is replaced, so the result is the old
            // body unchanged between the JSP comment delimiters.
            editor.getDocument().replaceString(range.getStartOffset(), range.getEndOffset(), "<%--" + commentText + "--%>");
          }
        }.execute();
      }
    }
  }
}
