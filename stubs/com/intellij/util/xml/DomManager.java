// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomManager.
package com.intellij.util.xml;

public interface DomManager {
  static com.intellij.util.xml.DomManager getDomManager(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(DomManager.class); }
  /**
   * Null for every tag here; the IDE gives its DOM element.
   */
  default com.intellij.util.xml.DomElement getDomElement(com.intellij.psi.xml.XmlTag p0) { return null; }
  default <T extends DomElement> DomFileElement<T> getFileElement(com.intellij.psi.xml.XmlFile file, Class<T> domClass) { return null; }
  /** The stand-in keeps no stable proxies: the factory's current value. */
  default <T extends DomElement> T createStableValue(com.intellij.openapi.util.Factory<T> provider) { return provider.create(); }
  default com.intellij.openapi.project.Project getProject() { return null; }
  /** The stand-in keeps no stable proxies: the factory's current value (the validity condition is not consulted). */
  default <T> T createStableValue(com.intellij.openapi.util.Factory<T> provider, com.intellij.openapi.util.Condition<T> validator) { return provider.create(); }
  /** No mock DOM elements in the stand-in. */
  default <T extends DomElement> T createMockElement(Class<T> aClass, com.intellij.openapi.module.Module module, boolean physical) { return null; }
  default void addDomEventListener(DomEventListener listener, com.intellij.openapi.Disposable parentDisposable) { }
  /** The DOM structure of the interface: the stand-in host reads no DOM metadata. */
  default com.intellij.util.xml.reflect.DomGenericInfo getGenericInfo(java.lang.reflect.Type type) { return null; }
  default ModelMerger createModelMerger() { return new com.intellij.util.xml.impl.ModelMergerImpl(); }
}
