// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.reflect.DomExtensionsRegistrar.
package com.intellij.util.xml.reflect;

public interface DomExtensionsRegistrar {
  /**
   * Returns null here; the IDE returns a DomExtension to configure.
   */
  default DomExtension registerCollectionChildrenExtension(com.intellij.util.xml.XmlName name, java.lang.reflect.Type type) { return null; }
}
