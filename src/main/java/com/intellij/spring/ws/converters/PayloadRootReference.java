/*
 * Soft reference from a local element name to its declaration in a given schema file, within a
 * given namespace. Both the file and the namespace are fixed when the reference is created.
 * resolve and getVariants each rebuild the name-to-element map from XsdUtil, so they always
 * reflect the current schema.
 */
package com.intellij.spring.ws.converters;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.ws.util.XsdUtil;
import com.intellij.util.ArrayUtil;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PayloadRootReference extends PsiReferenceBase<PsiElement> {
  private final XmlFile myXmlFile;
  private final String myNamespace;

  public PayloadRootReference(final PsiElement element, final TextRange textRange, @NotNull final XmlFile xmlFile, @NotNull final String namespace) {
    super(element, textRange);
    myXmlFile = xmlFile;
    myNamespace = namespace;
  }

  public PsiElement resolve() {
    final Map<String, XsdUtil.XsdElement> elements = XsdUtil.getChildrenElements(myXmlFile, myNamespace);
    // The text is trimmed first, so spaces around the name do not stop it from resolving.
    final XsdUtil.XsdElement xsdElement = elements.get(getValue().trim());
    return xsdElement == null ? null : xsdElement.getDeclaration();
  }

  @NotNull
  public Object[] getVariants() {
    final Map<String, XsdUtil.XsdElement> elements = XsdUtil.getChildrenElements(myXmlFile, myNamespace);
    final Set<String> strings = elements.keySet();
    return ArrayUtil.toObjectArray(strings);
  }

  @Override
  public boolean isSoft() {
    return true;
  }
}
