// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.converters.SpringBeanResolveConverter.
package com.intellij.spring.model.converters;

import com.intellij.psi.PsiClassType;
import com.intellij.spring.model.xml.beans.SpringBeanPointer;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;

import java.util.Collections;
import java.util.List;

/**
 * Resolves a bean name to the bean; the stand-in's empty project has no beans.
 */
public class SpringBeanResolveConverter extends Converter<SpringBeanPointer> {
  public SpringBeanPointer fromString(String s, ConvertContext context) {
    return null;
  }

  public String toString(SpringBeanPointer t, ConvertContext context) {
    return t == null ? null : t.getName();
  }

  public List<PsiClassType> getRequiredClasses(ConvertContext context) {
    return Collections.emptyList();
  }
}
