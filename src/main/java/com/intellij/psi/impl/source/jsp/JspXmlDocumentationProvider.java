package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlTag;

/**
 * Documentation of the custom tags, attributes and EL functions of tag libraries: the description
 * their TLD declaration gives. Other elements get none here, and {@link JspDocumentationProvider}
 * falls back to the XML provider.
 */
public class JspXmlDocumentationProvider implements DocumentationProvider {
  public String generateDoc(PsiElement element, PsiElement originalElement) {
    // Only tags inside a TLD are documented: the trimmed text of their description sub-tag, or
    // null when there is none.
    if (!(element instanceof XmlTag) || !isInTld((XmlTag)element)) return null;
    final XmlTag description = ((XmlTag)element).findFirstSubTag("description");
    return description == null ? null : description.getValue().getTrimmedText();
  }

  /** A completion variant described by a TLD is documented by its declaration there. */
  public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
    final PsiElement declaration = object instanceof PsiMetaData ? ((PsiMetaData)object).getDeclaration() : null;
    // Null unless the variant's declaration is a tag within a TLD.
    return declaration instanceof XmlTag && isInTld((XmlTag)declaration) ? declaration : null;
  }

  private static boolean isInTld(XmlTag tag) {
    // Climbs to the outermost tag; a local name of "taglib" there marks a TLD whatever its prefix.
    XmlTag root = tag;
    while (root.getParentTag() != null) root = root.getParentTag();
    return "taglib".equals(root.getLocalName());
  }
}
