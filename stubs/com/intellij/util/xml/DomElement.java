// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomElement.
package com.intellij.util.xml;

public interface DomElement extends com.intellij.openapi.util.UserDataHolder {
  com.intellij.psi.xml.XmlTag getXmlTag();
  com.intellij.psi.xml.XmlElement getXmlElement();
  DomElement getParent();
  <T extends DomElement> T getParentOfType(Class<T> requiredClass, boolean strict);
  String getXmlElementName();
  String getXmlElementNamespace();
  com.intellij.openapi.module.Module getModule();
  boolean isValid();
  boolean exists();
  void undefine();
  DomManager getManager();
  com.intellij.util.xml.reflect.DomGenericInfo getGenericInfo();
  <T extends DomElement> T createStableCopy();
  <T extends DomElement> T createMockCopy(boolean physical);
  void copyFrom(DomElement other);
  <T extends java.lang.annotation.Annotation> T getAnnotation(Class<T> annotationClass);
  void accept(DomElementVisitor visitor);
  void acceptChildren(DomElementVisitor visitor);
  ElementPresentation getPresentation();
  com.intellij.psi.search.GlobalSearchScope getResolveScope();
  <T extends DomElement> DomFileElement<T> getRoot();
  /**
   * Creates nothing here and may give null, whereas the host creates the missing tag.
   */
  default com.intellij.psi.xml.XmlTag ensureTagExists() { return getXmlTag(); }
}
