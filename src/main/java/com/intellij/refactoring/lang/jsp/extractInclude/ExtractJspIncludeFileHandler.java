package com.intellij.refactoring.lang.jsp.extractInclude;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What extracting selected JSP markup needs to know of it: the tag that holds it and the namespaces
 * its tags use.
 */
public class ExtractJspIncludeFileHandler {
  /**
   * Holds only static helpers.
   */
  private ExtractJspIncludeFileHandler() {
  }

  /** The tag holding the child. */
  public static XmlTag getParentTag(XmlTagChild child) {
    return PsiTreeUtil.getParentOfType(child, XmlTag.class);
  }

  /** The namespaces of the tags from start to end (siblings) and of all tags inside them, in document order. */
  public static Set<String> getUsedNamespaces(XmlTagChild start, XmlTagChild end) {
    // A LinkedHashSet drops repeated namespaces but keeps first-seen order, so declarations come
    // out in document order.
    final Set<String> namespaces = new LinkedHashSet<String>();
    // If end is not a later sibling of start, the walk runs on to the last sibling.
    for (PsiElement element = start; element != null; element = element.getNextSibling()) {
      collectNamespaces(element, namespaces);
      // The check comes after collecting, so end's own namespaces are included.
      if (element == end) break;
    }
    return namespaces;
  }

  private static void collectNamespaces(PsiElement element, Set<String> namespaces) {
    if (element instanceof XmlTag) {
      final String namespace = ((XmlTag)element).getNamespace();
      if (namespace != null && namespace.length() > 0) namespaces.add(namespace);
    }
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      collectNamespaces(child, namespaces);
    }
  }
}
