package com.intellij.jsp.index;

import com.intellij.lang.StdLanguages;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.XmlUtil;

/**
 * Parses a page's text (JSP syntax, or XML syntax when asked) and hands each directive tag, in document
 * order, to {@link #processDirective} with its kind and start offset. Used while indexing, so no index is read.
 */
public abstract class JspDirectiveProcessor {
  private final PsiManager myManager;
  private final boolean myXmlSyntax;

  public JspDirectiveProcessor(PsiManager manager, boolean xmlSyntax) {
    myManager = manager;
    myXmlSyntax = xmlSyntax;
  }

  public abstract void processDirective(XmlTag tag, JspDirectiveKind kind, int tagOffset);

  public void processDirectives(CharSequence text) {
    PsiFile file = PsiFileFactory.getInstance(myManager.getProject())
      .createFileFromText(myXmlSyntax ? "dummy.jspx" : "dummy.jsp", myXmlSyntax ? StdLanguages.JSPX : StdLanguages.JSP, text);
    // If parsing does not give an XML file, no directive is reported.
    if (!(file instanceof XmlFile)) return;
    XmlUtil.processXmlElements((XmlFile)file, new PsiElementProcessor<XmlTag>() {
      public boolean execute(XmlTag tag) {
        JspDirectiveKind kind = BaseJspUtil.getDirectiveKindByTag(tag);
        // The offset is the tag's start within the given text.
        if (kind != null) processDirective(tag, kind, tag.getTextRange().getStartOffset());
        return true;
      }
    }, true);
  }
}
