/*
 * Shared part of the resource and reference elements: descriptions, a mapped name, and injection
 * targets with an add method.
 */
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import java.util.List;

public interface ResourceGroup extends DescriptionOwner {
  GenericDomValue<String> getMappedName();

  List<InjectionTarget> getInjectionTargets();

  InjectionTarget addInjectionTarget();
}
