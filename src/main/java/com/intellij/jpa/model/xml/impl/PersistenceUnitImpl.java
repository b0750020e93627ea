/*
 * Supplies model-helper behaviour for a persistence unit read from XML, with the unit acting as
 * its own helper. It reports the provider name and resolves the declared mapping files into
 * entity-mappings roots. It reads the data source name and the unit properties from the unit's
 * property list. Listeners and packages are reported as empty lists, and the additional mapping as
 * null.
 */
package com.intellij.jpa.model.xml.impl;

import com.intellij.javaee.model.xml.impl.BaseImpl;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.Property;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ReflectionCache;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public abstract class PersistenceUnitImpl extends BaseImpl implements PersistenceUnit, PersistenceUnitModelHelper {
  public PersistenceUnitModelHelper getModelHelper() {
    // Returning this means callers reach the helper methods below through the same unit object.
    return this;
  }

  public PersistenceMappings getAdditionalMapping() {
    return null;
  }

  public String getPersistenceProviderName() {
    return getProvider().getStringValue();
  }

  @NotNull
  public <V extends PersistenceMappings> List<? extends GenericValue<V>> getMappingFiles(final Class<V> mappingsClass) {
    // Only a request for EntityMappings or one of its supertypes is answered, because only
    // entity-mappings roots are looked up below; any other class yields an empty list.
    if (ReflectionCache.isAssignable(mappingsClass, EntityMappings.class)) {
      final List<GenericValue<V>> result = new ArrayList<GenericValue<V>>();
      for (GenericDomValue<PsiFile> file : getMappingFiles()) {
        final PsiFile psiFile = file.getValue();
        // Entries that do not resolve, or resolve to a file that is not XML, are skipped; a null
        // value fails this instanceof check.
        if (psiFile instanceof XmlFile) {
          // The unchecked cast relies on the check above, which ensures that EntityMappings is
          // assignable to V; files without such a root give null and are dropped.
          final V mappings = (V)JamCommonUtil.getRootElement(psiFile, EntityMappings.class, getModule());
          if (mappings != null) {
            // Each root is wrapped read-only together with the entry's raw text, so the path as
            // written in the XML stays available beside the resolved mappings.
            result.add(ReadOnlyGenericValue.getInstance(mappings, file.getStringValue()));
          }
        }
      }
      return result;
    }
    else {
      return Collections.emptyList();
    }
  }

  @NotNull
  public List<? extends PersistenceListener> getPersistentListeners() {
    return Collections.emptyList();
  }

  @NotNull
  public List<? extends GenericValue<PsiPackage>> getPackages() {
    return Collections.emptyList();
  }

  public GenericValue<String> getDataSourceName() {
    // A linear scan in document order, so when the name is repeated, the first matching property
    // wins.
    for (Property property : getProperties().getProperties()) {
      final String name = property.getName().getValue();
      if (Comparing.equal(name, "com.intellij.javaee.persistence.datasource")) return property.getValue();
    }
    // Null, not an empty value, when no property carries the data source key.
    return null;
  }

  @NotNull
  public Properties getPersistenceUnitProperties() {
    final Properties properties = new Properties();
    for (Property property : getProperties().getProperties()) {
      final String name = property.getName().getValue();
      final String value = property.getValue().getStringValue();
      // Properties rejects nulls, so a property without a name or a value is skipped.
      // A repeated name overwrites the earlier value.
      if (name == null || value == null) continue;
      properties.put(name, value);
    }
    return properties;
  }
}
