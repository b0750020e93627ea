package com.intellij.jsf.references.libraries;

public interface JsfComponentLibraryReferenceProvider {
  java.util.Set<com.intellij.jsf.references.libraries.beans.XmlTagValueReferenceProviderBeanInfo> getXmlTagValueProviders();
  java.util.Set<com.intellij.jsf.references.libraries.beans.XmlAttrValueReferenceProviderBeanInfo> getXmlAttrValueProviders();
}
