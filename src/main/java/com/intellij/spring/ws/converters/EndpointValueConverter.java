/*
 * Bean-reference converter for the values of endpoint mapping props. When the module's project can
 * see PayloadEndpoint, it narrows the bean types it accepts to that class. The condition restricts
 * the converter to Prop values that SpringWebServicesUtil reports as endpoint mapping properties.
 * Otherwise it keeps the inherited SpringBeanResolveConverter behaviour.
 */
package com.intellij.spring.ws.converters;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.beans.Prop;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry;

import java.util.Collections;
import java.util.List;

public class EndpointValueConverter extends SpringBeanResolveConverter
  implements GenericDomValueConvertersRegistry.Provider, Condition<Pair<PsiType, GenericDomValue>> {

  public List<PsiClassType> getRequiredClasses(final ConvertContext context) {
    final Module module = context.getModule();
    // Without a module, or when PayloadEndpoint cannot be found, the inherited required classes
    // apply unchanged.
    if (module != null) {
      JavaPsiFacade facade = JavaPsiFacade.getInstance(module.getProject());
      final PsiClass payloadEndpointClass =
        facade.findClass("org.springframework.ws.server.endpoint.PayloadEndpoint", GlobalSearchScope.allScope(module.getProject()));

      if (payloadEndpointClass != null) {
        return Collections.singletonList(facade.getElementFactory().createType(payloadEndpointClass));
      }
    }
    return super.getRequiredClasses(context);
  }

  public Converter getConverter() {
    return this;
  }

  public Condition<Pair<PsiType, GenericDomValue>> getCondition() {
    return this;
  }

  /**
   * Only the DOM value half of the pair is checked; the PsiType is ignored.
   */
  public boolean value(final Pair<PsiType, GenericDomValue> pair) {
    final GenericDomValue domValue = pair.getSecond();
    if (domValue instanceof Prop) {
      return SpringWebServicesUtil.isEndpointMappingProperty(domValue);
    }
    return false;
  }
}
