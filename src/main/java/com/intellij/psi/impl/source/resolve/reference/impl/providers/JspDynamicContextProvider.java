/*
 * Lets path references inside JSP files treat JSP XML tags as dynamic parts; the generic provider
 * adjusts offsets only for elements that sit in a JSP file.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.paths.GenericDynamicContextProvider;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlTagBase;

public class JspDynamicContextProvider extends GenericDynamicContextProvider {
  public int getOffset(final PsiElement element, final int initialOffset, final String path) {
    if (JspPsiUtil.isInJspFile(element)) {
      return super.getOffset(element, initialOffset, path);
    }
    // Outside JSP files the offset comes back unchanged.
    return initialOffset;
  }

  protected boolean isDynamic(PsiElement child) {
    return child instanceof JspXmlTagBase;
  }
  
}
