/*
 * A container transaction: the methods it lists share one transaction attribute.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.enums.TransAttribute;

public interface ContainerTransaction extends MethodContainer {
  GenericDomValue<TransAttribute> getTransAttribute();
}
