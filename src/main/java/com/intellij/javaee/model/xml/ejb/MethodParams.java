/*
 * The parameter type list that singles out an overload; each entry resolves to a type, and entries
 * follow the parameter order.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.psi.PsiType;
import java.util.List;

public interface MethodParams extends JavaeeDomModelElement, com.intellij.util.xml.converters.AbstractMethodParams {
  List<GenericDomValue<PsiType>> getMethodParams();

  GenericDomValue<PsiType> addMethodParam();
}
