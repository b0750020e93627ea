/*
 * Maps Spring-WS bean values to the kind of resource file they may reference, so that file
 * references in those values can be filtered by extension. The constructor fills a map whose keys
 * test a DOM value, either a named property or a constructor argument of a bean of a given class,
 * and whose values accept files with one extension. getResourceFilter walks the map and returns
 * the filter of the first key that accepts the value.
 */
package com.intellij.spring.ws.converters;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.spring.model.values.converters.SpringValueConditionFactory;
import com.intellij.spring.model.values.converters.resources.ResourceTypeCondition;
import com.intellij.spring.model.values.converters.resources.SpringResourceTypeProvider;
import com.intellij.util.containers.hash.HashMap;
import com.intellij.util.xml.GenericDomValue;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringWebServicesResourceTypeProvider implements SpringResourceTypeProvider {
  /**
   * Filled once in the constructor and only read afterwards; the iteration order of this hash map
   * is not the insertion order.
   */
  private Map<Condition<GenericDomValue>, Condition<PsiFileSystemItem>> myFilterMap;

  public SpringWebServicesResourceTypeProvider() {
    myFilterMap = new HashMap<Condition<GenericDomValue>, Condition<PsiFileSystemItem>>();

    addResourceFilter("org.springframework.ws.wsdl.wsdl11.SimpleWsdl11Definition", "wsdl", "wsdl");
    addResourceFilter("org.springframework.xml.xsd.SimpleXsdSchema", "xsd", "xsd");
    addResourceFilter("org.springframework.ws.soap.server.endpoint.interceptor.PayloadValidatingInterceptor", "schema", "xsd");
    addResourceFilter("org.springframework.ws.server.endpoint.interceptor.PayloadTransformingInterceptor", "requestXslt", "xslt");
    addResourceFilter("org.springframework.ws.server.endpoint.interceptor.PayloadTransformingInterceptor", "responseXslt", "xslt");
    addResourceFilter("org.springframework.ws.soap.security.xwss.XwsSecurityInterceptor", "policyConfiguration", "xml");

    addConstructorArgResourceFilter("org.springframework.ws.wsdl.wsdl11.SimpleWsdl11Definition", "wsdl");
    addConstructorArgResourceFilter("org.springframework.xml.xsd.SimpleXsdSchema", "xsd");
    addConstructorArgResourceFilter("org.springframework.xml.xsd.commons.CommonsXsdSchema", "xsd");
  }

  private void addConstructorArgResourceFilter(String beanClass, String fileExtension) {
    myFilterMap.put(SpringValueConditionFactory.createBeanClassConstructorArgCondition(beanClass), new ResourceTypeCondition(fileExtension));
  }

  /**
   * The first argument receives a fully qualified bean class name; for example,
   * PayloadValidatingInterceptor with property schema limits that property's value to xsd files.
   */
  private void addResourceFilter(@NotNull String beanProperty, @NotNull String propertyName, @NotNull String fileExtension) {
    myFilterMap.put(SpringValueConditionFactory.createBeanPropertyCondition(beanProperty, propertyName), new ResourceTypeCondition(fileExtension));
  }

  @Nullable
  public Condition<PsiFileSystemItem> getResourceFilter(@NotNull GenericDomValue genericDomValue) {
    // If more than one condition matched the same value, the filter returned would depend on hash
    // order; null is returned when no condition matches.
    for (Map.Entry<Condition<GenericDomValue>, Condition<PsiFileSystemItem>> entry : myFilterMap.entrySet()) {
      if (entry.getKey().value(genericDomValue)) {
        return entry.getValue();
      }
    }
    return null;
  }
}
