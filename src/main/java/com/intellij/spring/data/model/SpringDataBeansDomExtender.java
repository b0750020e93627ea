/*
 * Adds Spring Data JPA elements to the Spring beans DOM model. Under a beans root, any number of
 * repositories and auditing children in the JPA namespace are mapped to JpaRepositories and
 * Auditing.
 */
package com.intellij.spring.data.model;

import com.intellij.spring.data.constants.SpringDataConstants;
import com.intellij.spring.data.model.jpa.Auditing;
import com.intellij.spring.data.model.jpa.JpaRepositories;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.XmlName;
import com.intellij.util.xml.reflect.DomExtender;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;

import org.jetbrains.annotations.NotNull;

public class SpringDataBeansDomExtender extends DomExtender<Beans> {
  @Override
  public void registerExtensions(@NotNull Beans element, @NotNull DomExtensionsRegistrar registrar) {
    // The namespace is given by key, not URI; SpringDataBeansExtensions binds this key to the JPA
    // namespace URI.
    registrar.registerCollectionChildrenExtension(new XmlName("repositories", SpringDataConstants.JPA_NAMESPACE_KEY), JpaRepositories.class);
    registrar.registerCollectionChildrenExtension(new XmlName("auditing", SpringDataConstants.JPA_NAMESPACE_KEY), Auditing.class);
  }

}
