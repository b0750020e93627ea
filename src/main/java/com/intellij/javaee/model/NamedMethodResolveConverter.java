package com.intellij.javaee.model;

import com.intellij.javaee.model.xml.ejb.MethodParams;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.util.xml.converters.AbstractMethodResolveConverter;

/**
 * Resolves the method-name of a named-method element (create-method, timeout-method, ...) against
 * the classes of its bean. The implementation decides which classes those are.
 */
public abstract class NamedMethodResolveConverter extends AbstractMethodResolveConverter<NamedMethod> {
  /**
   * The base converter is told that the element it resolves from is a NamedMethod.
   */
  protected NamedMethodResolveConverter() {
    super(NamedMethod.class);
  }

  /**
   * Redeclared abstract so that each subclass says where the parameter list of its named method
   * comes from.
   */
  @Override
  protected abstract MethodParams getMethodParams(NamedMethod parent);
}
