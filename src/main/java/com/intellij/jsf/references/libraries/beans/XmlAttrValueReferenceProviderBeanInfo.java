package com.intellij.jsf.references.libraries.beans;

/**
 * One attribute of a component library's tag whose values get references: the tag (by namespace and
 * name), the attribute, and the reference provider named for its values.
 */
public interface XmlAttrValueReferenceProviderBeanInfo {
  /**
   * The namespace of the tag's library; together with the tag name it identifies the tag.
   */
  String getNamespace();

  String getTagName();

  String getAttributeName();

  /** The provider's name: "path", "integer", "float" or "double". */
  String getProviderName();

  /** The provider's own setting (see ReferenceProviderCustomDataHolder); null when none is given. */
  String getCustomData();
}
