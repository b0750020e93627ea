// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.xml.SchemaPrefixReference.
package com.intellij.psi.impl.source.xml;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.BasicAttributeValueReference;
import com.intellij.util.ArrayUtil;

/** A reference from a namespace prefix; a prefix declared by the value itself resolves to that value. */
public class SchemaPrefixReference extends BasicAttributeValueReference {
  private final String myName;

  public SchemaPrefixReference(PsiElement element, TextRange range, String name, Object tagInfo) {
    super(element, range);
    myName = name;
  }

  public String getCanonicalText() {
    return myName;
  }

  public PsiElement resolve() {
    return myElement;
  }

  public Object[] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  public boolean isSoft() {
    return true;
  }
  /** The declaration of the namespace prefix seen from the element: the xmlns attribute of the nearest enclosing tag that declares it. */
  public static com.intellij.psi.PsiElement resolvePrefix(com.intellij.psi.PsiElement element, String prefix) { for (com.intellij.psi.xml.XmlTag tag = com.intellij.psi.util.PsiTreeUtil.getParentOfType(element, com.intellij.psi.xml.XmlTag.class, false); tag != null; tag = tag.getParentTag()) { com.intellij.psi.xml.XmlAttribute attribute = tag.getAttribute("xmlns:" + prefix); if (attribute != null) return attribute; } return null; }
}
