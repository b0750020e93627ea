/*
 * Binds the two Spring Data namespace keys to their XML namespace URIs in Spring configuration
 * files. DOM elements declared with those keys are then matched against the real namespaces.
 */
package com.intellij.spring.data.model;

import com.intellij.spring.SpringBeansExtensions;
import com.intellij.spring.SpringDomFileDescription;
import com.intellij.spring.data.constants.SpringDataConstants;

import org.jetbrains.annotations.NotNull;

public class SpringDataBeansExtensions implements SpringBeansExtensions {
  public void registerExtentions(@NotNull SpringDomFileDescription description) {
    description.registerNamespacePolicy(SpringDataConstants.JPA_NAMESPACE_KEY, SpringDataConstants.JPA_NAMESPACE);
    description.registerNamespacePolicy(SpringDataConstants.REPOSITORY_NAMESPACE_KEY, SpringDataConstants.REPOSITORY_NAMESPACE);
  }
}
