/*
 * Class-name converter for the keys of the exceptionMappings property of
 * SoapFaultMappingExceptionResolver. It is registered against PropertyKeyConverter and applies
 * only to keys that value accepts. It reuses the inherited reference provider and restricts class
 * references to subclasses of NestedRuntimeException.
 */
package com.intellij.spring.ws.converters;

import com.intellij.psi.PsiClass;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider;
import com.intellij.spring.model.SpringUtils;
import com.intellij.spring.model.converters.CustomConverterRegistry;
import com.intellij.spring.model.converters.PropertyKeyConverter;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.ExtendClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.PsiClassConverter;

public class ExceptionPsiClassConverter extends PsiClassConverter implements CustomConverterRegistry.Provider {
  protected JavaClassReferenceProvider createClassReferenceProvider(final GenericDomValue<PsiClass> genericDomValue,
                                                                    final ConvertContext context,
                                                                    final ExtendClass extendClass) {
    // The provider built by PsiClassConverter is kept, and only the extend-class option is
    // overwritten. Any extendClass restriction passed in is therefore replaced by
    // NestedRuntimeException.
    final JavaClassReferenceProvider provider = super.createClassReferenceProvider(genericDomValue, context, extendClass);
    provider.setOption(JavaClassReferenceProvider.EXTEND_CLASS_NAMES,
                       new String[]{"org.springframework.core.NestedRuntimeException"});
    return provider;
  }

  public Converter getConverter() {
    return this;
  }

  public Class getConverterClass() {
    return PropertyKeyConverter.class;
  }

  /**
   * Matches only the exceptionMappings property of SoapFaultMappingExceptionResolver.
   */
  public boolean value(final GenericDomValue domValue) {
    return SpringUtils.isSpecificProperty(domValue, "exceptionMappings", "org.springframework.ws.soap.server.endpoint.SoapFaultMappingExceptionResolver");
  }
}
