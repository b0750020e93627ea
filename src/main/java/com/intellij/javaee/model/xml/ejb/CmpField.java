/*
 * A cmp-field entry of an entity bean, with its description and field name.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.DescriptionOwner;

public interface CmpField extends DescriptionOwner, com.intellij.javaee.model.common.ejb.CmpField {
  GenericDomValue<String> getFieldName();
}
