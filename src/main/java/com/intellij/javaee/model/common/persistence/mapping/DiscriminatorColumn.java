/*
 * Column model that adds the discriminator type setting, read as a GenericValue of
 * DiscriminatorType.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.javaee.model.xml.persistence.mapping.DiscriminatorType;
import com.intellij.util.xml.GenericValue;

public interface DiscriminatorColumn extends ColumnBase {
  GenericValue<DiscriminatorType> getDiscriminatorType();
}
