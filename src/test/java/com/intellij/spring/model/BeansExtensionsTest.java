/*
 * Checks that the registered beans extensions and DOM extenders together add eight tags to a
 * Spring beans file. A recording SpringDomFileDescription collects each namespace key with its
 * namespaces. A recording DomExtensionsRegistrar resolves the key of each added tag to the first
 * of those namespaces, so the map ends up keyed by namespace URI and tag name.
 */
package com.intellij.spring.model;

import com.intellij.javaee.module.Dom;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.spring.SpringBeansExtensions;
import com.intellij.spring.SpringDomFileDescription;
import com.intellij.spring.data.model.jpa.Auditing;
import com.intellij.spring.data.model.jpa.JpaRepositories;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.ws.model.oxm.Jaxb2Marshaller;
import com.intellij.spring.ws.model.ws.MarshallingEndpoints;
import com.intellij.util.xml.XmlName;
import com.intellij.util.xml.reflect.DomExtender;
import com.intellij.util.xml.reflect.DomExtension;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BeansExtensionsTest {
  @Test
  @SuppressWarnings("unchecked")
  void registeredExtendersAddTagsInNamespacesThatTheRegisteredBeansExtensionsMap() {
    final Map<String, String[]> policies = new HashMap<String, String[]>();
    // The lambda implements SpringDomFileDescription's single abstract method; a key registered
    // twice keeps only its last namespaces.
    final SpringDomFileDescription description = (key, namespaces) -> policies.put(key, namespaces);
    for (SpringBeansExtensions extensions : ExtensionPointName.<SpringBeansExtensions>create("com.intellij.spring.beansExtensions").getExtensions()) {
      extensions.registerExtentions(description);
    }

    // namespace and tag -> the DOM interface of the tag
    final Map<String, Type> tags = new HashMap<String, Type>();
    final DomExtensionsRegistrar registrar = new DomExtensionsRegistrar() {
      public DomExtension registerCollectionChildrenExtension(XmlName name, Type type) {
        // Index 0 is the first namespace registered for the key; a tag whose key no beans
        // extension registered would throw a NullPointerException here.
        tags.put(policies.get(name.getNamespaceKey())[0] + " " + name.getLocalName(), type);
        return null;
      }
    };
    final Beans beans = Dom.of(Beans.class, Map.of());
    for (DomExtender extender : ExtensionPointName.<DomExtender>create("com.intellij.dom.extender").getExtensions()) {
      extender.registerExtensions(beans, registrar);
    }
    // Eight tags in all; four of them are checked by interface below.
    assertEquals(8, tags.size());
    assertEquals(JpaRepositories.class, tags.get("http://www.springframework.org/schema/data/jpa repositories"));
    assertEquals(Auditing.class, tags.get("http://www.springframework.org/schema/data/jpa auditing"));
    assertEquals(Jaxb2Marshaller.class, tags.get("http://www.springframework.org/schema/oxm jaxb2-marshaller"));
    assertEquals(MarshallingEndpoints.class, tags.get("http://www.springframework.org/schema/web-services marshalling-endpoints"));
  }
}
