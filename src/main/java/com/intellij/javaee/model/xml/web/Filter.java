/*
 * Models a web.xml filter declaration: its name, its class as a PsiClass, and its init params.
 * addInitParam appends a new param.
 */
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.psi.PsiClass;
import java.util.List;
import com.intellij.javaee.web.CommonFilter;

public interface Filter extends DescriptionOwner, CommonFilter {
  GenericDomValue<String> getFilterName();

  GenericDomValue<PsiClass> getFilterClass();

  List<ParamValue> getInitParams();

  ParamValue addInitParam();
}
