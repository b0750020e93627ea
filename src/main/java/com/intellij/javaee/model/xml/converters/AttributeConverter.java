package com.intellij.javaee.model.xml.converters;

import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;

import java.util.Collection;

/**
 * Converts an attribute name of an ORM descriptor (mapped-by, maps-id, map key) to the persistent
 * attribute it names. The implementation lives in the JPA support.
 */
public abstract class AttributeConverter extends Converter<PersistentAttribute> {

  /**
   * @return the attributes the name may stand for
   */
  public abstract Collection<? extends PersistentAttribute> getVariants(ConvertContext context);
}
