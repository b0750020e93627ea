// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ConvertContext.
package com.intellij.util.xml;

/**
 * Every accessor gives null here, unlike the host's context, which gives the actual element, file
 * or module.
 */
public interface ConvertContext {
  default com.intellij.util.xml.DomElement getInvocationElement() { return null; }
  default com.intellij.openapi.module.Module getModule() { return null; }

  default com.intellij.psi.xml.XmlElement getXmlElement() { return null; }

  default com.intellij.psi.xml.XmlElement getReferenceXmlElement() { return null; }

  default com.intellij.psi.xml.XmlFile getFile() { return null; }

  default com.intellij.psi.PsiManager getPsiManager() { return null; }
}
