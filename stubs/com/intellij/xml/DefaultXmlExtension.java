// Stand-in for the host IDE (not rebuilt): com.intellij.xml.DefaultXmlExtension.
package com.intellij.xml;

public interface DefaultXmlExtension {
  /**
   * The namespaces whose descriptor (as the file's root tag finds it) declares a root element named
   * tagName; all of them when tagName is null.
   */
  static java.util.Set<String> filterNamespaces(java.util.Set<String> namespaces, String tagName, com.intellij.psi.xml.XmlFile context) {
    if (tagName == null) return namespaces;
    final com.intellij.psi.xml.XmlTag rootTag = context.getRootTag();
    final java.util.Set<String> result = new java.util.HashSet<String>();
    if (rootTag == null) return result;
    for (String namespace : namespaces) {
      final XmlNSDescriptor descriptor = rootTag.getNSDescriptor(namespace, true);
      if (descriptor == null) continue;
      for (XmlElementDescriptor element : descriptor.getRootElementsDescriptors(context.getDocument())) {
        if (tagName.equals(element.getName())) {
          result.add(namespace);
          break;
        }
      }
    }
    return result;
  }
}
