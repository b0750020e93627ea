/*
 * Models a unique-constraint element over a list of column names.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericDomValue;
import java.util.List;

public interface UniqueConstraint extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.UniqueConstraint {
  /**
   * Each column-name value in the list goes through the column resolver converter.
   */
  @Convert(ORMResolveConvertersImpl.ColumnResolverImpl.class)
  List<GenericDomValue<String>> getColumnNames();
}
