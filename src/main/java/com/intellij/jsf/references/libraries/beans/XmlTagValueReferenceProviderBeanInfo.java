/*
 * Empty type for tag-value provider descriptions; it declares no members.
 */
package com.intellij.jsf.references.libraries.beans;

public interface XmlTagValueReferenceProviderBeanInfo {
}
