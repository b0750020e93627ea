// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.XmlTagPattern.
package com.intellij.patterns;

import com.intellij.psi.xml.XmlTag;

import java.util.Arrays;

public class XmlTagPattern<Self extends XmlTagPattern<Self>> extends PsiElementPattern<XmlTag, Self> {
  protected XmlTagPattern() {
    super(XmlTag.class);
  }

  public Self withLocalName(final String... names) {
    return with((o, c) -> Arrays.asList(names).contains(((XmlTag)o).getLocalName()));
  }

  public Self withNamespace(final String... namespaces) {
    return with((o, c) -> Arrays.asList(namespaces).contains(((XmlTag)o).getNamespace()));
  }

  public static class Capture extends XmlTagPattern<Capture> {
  }
}
