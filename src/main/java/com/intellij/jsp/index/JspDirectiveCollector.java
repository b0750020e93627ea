package com.intellij.jsp.index;

import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Finds the directives of one kind in a page by walking its own tags (without the indexes, which are unavailable
 * while they are being built). Included pages are not entered.
 */
public class JspDirectiveCollector {
  private JspDirectiveCollector() {
  }

  public static Collection<XmlTag> collectDirectives(BaseJspFile file, final JspDirectiveKind kind) {
    final List<XmlTag> result = new ArrayList<XmlTag>();
    XmlUtil.processXmlElements(file, new PsiElementProcessor<XmlTag>() {
      public boolean execute(XmlTag tag) {
        // Returning true keeps the walk going, so every directive of the kind is collected.
        if (BaseJspUtil.getDirectiveKindByTag(tag) == kind) result.add(tag);
        return true;
      }
    }, true);
    return result;
  }
}
