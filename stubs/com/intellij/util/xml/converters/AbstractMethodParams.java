// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.converters.AbstractMethodParams.
package com.intellij.util.xml.converters;

import com.intellij.psi.PsiType;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

import java.util.List;

public interface AbstractMethodParams extends DomElement {
  List<GenericDomValue<PsiType>> getMethodParams();

  GenericDomValue<PsiType> addMethodParam();
}
