/*
 * A cmr-field entry of a relationship role: the field's name and its type, both plain strings.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.DescriptionOwner;

public interface CmrField extends DescriptionOwner, com.intellij.javaee.model.common.ejb.CmrField {
  GenericDomValue<String> getCmrFieldName();

  GenericDomValue<String> getCmrFieldType();
}
