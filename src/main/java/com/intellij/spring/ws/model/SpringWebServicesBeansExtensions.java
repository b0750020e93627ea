/*
 * Binds the two namespace keys used by SpringWebServicesBeansDomExtender to the Spring OXM and
 * web-services schema URIs. This is what lets Spring beans files resolve those keys to real
 * namespaces.
 */
package com.intellij.spring.ws.model;

import com.intellij.spring.SpringBeansExtensions;
import com.intellij.spring.SpringDomFileDescription;

import org.jetbrains.annotations.NotNull;

public class SpringWebServicesBeansExtensions implements SpringBeansExtensions {
  public void registerExtentions(@NotNull final SpringDomFileDescription springDomFileDescription) {
    springDomFileDescription.registerNamespacePolicy("Spring WS OXM namespace key",
                                                     new String[]{"http://www.springframework.org/schema/oxm"});
    springDomFileDescription.registerNamespacePolicy("Spring WS namespace key",
                                                     new String[]{"http://www.springframework.org/schema/web-services"});
  }
}
