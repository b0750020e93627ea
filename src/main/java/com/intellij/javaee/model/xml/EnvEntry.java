/*
 * Environment entry element with a name, a type from EnvEntryTypeValues and a value text. The
 * mapped name and injection targets come from ResourceGroup.
 */
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.enums.EnvEntryTypeValues;

public interface EnvEntry extends ResourceGroup, com.intellij.javaee.model.common.Resource {
  GenericDomValue<String> getEnvEntryName();

  GenericDomValue<EnvEntryTypeValues> getEnvEntryType();

  GenericDomValue<String> getEnvEntryValue();
}
