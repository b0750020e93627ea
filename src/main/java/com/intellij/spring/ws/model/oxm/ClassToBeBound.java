/*
 * DOM model of an OXM element whose required name attribute resolves to a Java class to bind.
 */
package com.intellij.spring.ws.model.oxm;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;

import org.jetbrains.annotations.NotNull;

public interface ClassToBeBound extends SpringWebServiceOxmDomElement {

  @NotNull
  @Required
  GenericAttributeValue<PsiClass> getName();

}
