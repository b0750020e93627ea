/*
 * Root of an enterprise application descriptor: a version attribute, display names, modules,
 * security roles and the library directory, with a description.
 */
package com.intellij.javaee.model.xml.application;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.util.xml.GenericAttributeValue;
import java.util.List;

public interface JavaeeApplication extends DescriptionOwner {
  GenericAttributeValue<String> getVersion();

  List<GenericDomValue<String>> getDisplayNames();

  List<JavaeeModule> getModules();

  /**
   * Appends a new module element and returns it.
   */
  JavaeeModule addModule();

  List<SecurityRole> getSecurityRoles();

  GenericDomValue<String> getLibraryDirectory();
}
