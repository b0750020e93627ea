/*
 * Extension point through which component libraries supply the tag-value and attribute-value
 * reference providers for their tags.
 */
package com.intellij.jsf.references.libraries;

import com.intellij.openapi.extensions.ExtensionPointName;

public interface JsfComponentLibraryReferenceProvider {
  /**
   * Implementations register under this name in plugin descriptors.
   */
  ExtensionPointName<JsfComponentLibraryReferenceProvider> EP_NAME = ExtensionPointName.create("com.intellij.jsf.componentLibraryReferenceProvider");

  java.util.Set<com.intellij.jsf.references.libraries.beans.XmlTagValueReferenceProviderBeanInfo> getXmlTagValueProviders();
  java.util.Set<com.intellij.jsf.references.libraries.beans.XmlAttrValueReferenceProviderBeanInfo> getXmlAttrValueProviders();
}
