/*
 * Column model that also names the referenced column it joins to.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.util.xml.GenericValue;

public interface JoinColumnBase extends ColumnBase {
  GenericValue<String> getReferencedColumnName();
}
