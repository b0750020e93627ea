/*
 * Exposes an XML persistent object to the generic persistence model through a lazily created
 * helper. The helper reads the outer element: attributes come from getAllAttributes, and the
 * default access mode is resolved by getCurrentValueOrDefault. That method falls back from the
 * element's own value to the enclosing entity mappings, and then to persistence unit defaults.
 * Subclasses can supply another helper by overriding createHelper.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.xml.impl.BaseImpl;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.Attributes;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.persistence.facet.PersistencePackageDefaults;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.PrimaryKey;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PersistentObjectImpl extends BaseImpl implements PersistentObjectBase {
  /**
   * Created on the first call to getObjectModelHelper and reused after that.
   */
  private PersistentObjectModelHelper helper;

  @NotNull
  public PersistentObjectModelHelper getObjectModelHelper() {
    if (helper == null) {
      helper = createHelper();
    }
    return helper;
  }

  /**
   * Factory hook called from getObjectModelHelper while the cached field is null; overriding it
   * changes the helper that every caller sees.
   */
  protected PersistentObjectModelHelper createHelper() {
    return new MyHelper();
  }

  /**
   * The attributes sub-elements in the schema's order; the embedded id only when its tag is there.
   */
  public List<? extends AttributeBase> getAllAttributes() {
    final Attributes attributes = getAttributes();
    final List<AttributeBase> result = new ArrayList<AttributeBase>(attributes.getIds());
    // The embedded id is a single child rather than a list, so it is added only when
    // DomUtil.hasXml finds a tag behind it.
    if (DomUtil.hasXml(attributes.getEmbeddedId())) result.add(attributes.getEmbeddedId());
    result.addAll(attributes.getBasics());
    result.addAll(attributes.getVersions());
    result.addAll(attributes.getManyToOnes());
    result.addAll(attributes.getOneToManys());
    result.addAll(attributes.getOneToOnes());
    result.addAll(attributes.getManyToManys());
    result.addAll(attributes.getElementCollections());
    result.addAll(attributes.getEmbeddeds());
    result.addAll(attributes.getTransients());
    return result;
  }

  @Nullable
  public AccessType getEffectiveAccessType() {
    return getAccess().getValue();
  }

  /**
   * A non-null local value is returned as is. Otherwise the nearest EntityMappings ancestor is
   * asked through processMappings, and then the unit defaults of each persistence role of the
   * resolved class that has a persistent object. The first non-null unit default is wrapped
   * read-only. If nothing is found, or the class does not resolve, the original value is returned,
   * possibly null or holding null.
   */
  protected <T> GenericValue<T> getCurrentValueOrDefault(final GenericValue<T> value, DefaultsProcessor<T> processor) {
    if (value != null && value.getValue() != null) {
      return value;
    }

    EntityMappings mappings = getParentOfType(EntityMappings.class, true);
    if (mappings != null) {
      final GenericValue<T> mappingsValue = processor.processMappings(mappings);
      if (mappingsValue != null && mappingsValue.getValue() != null) {
        return mappingsValue;
      }
    }
    final PsiClass clazz = getClazz().getValue();
    if (clazz == null) return value;
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(clazz)) {
      if (role.getPersistentObject() != null) {
        final PersistencePackageDefaults defaults = role.getFacet().getPersistenceUnitDefaults(role.getPersistenceUnit());
        final T result = processor.processUnitDefaults(defaults);
        if (result != null) {
          return ReadOnlyGenericValue.getInstance(result);
        }
      }
    }
    return value;
  }

  /**
   * Supplies the two lookups for getCurrentValueOrDefault: processMappings returns an already
   * wrapped value, and processUnitDefaults returns a bare value that the caller wraps.
   */
  protected interface DefaultsProcessor<T> {
    GenericValue<T> processMappings(EntityMappings mappings);
    T processUnitDefaults(PersistencePackageDefaults defaults);
  }

  public class MyHelper implements PersistentObjectModelHelper {

    @NotNull
    public List<? extends PersistentAttribute> getAttributes() {
      final List<? extends PersistentAttribute> result = PersistentObjectImpl.this.getAllAttributes();
      return result;
    }

    public PropertyMemberType getDefaultAccessMode() {
      // Called through the outer instance, so an override of getEffectiveAccessType is honoured; a
      // non-null local value skips the fallback chain.
      final AccessType accessType = PersistentObjectImpl.this.getEffectiveAccessType();
      AccessType access = accessType != null ? accessType : PersistentObjectImpl.this.getCurrentValueOrDefault(AnnotationGenericValue.<AccessType>nullInstance(), new DefaultsProcessor<AccessType>() {
        public GenericValue<AccessType> processMappings(EntityMappings mappings) {
          return mappings.getAccess();
        }

        // GETTER becomes PROPERTY and any other non-null member type becomes FIELD; null stays
        // null, so the next role is tried.
        public AccessType processUnitDefaults(PersistencePackageDefaults defaults) {
          final PropertyMemberType access = defaults.getAccess();
          return access == null ? null : access == PropertyMemberType.GETTER ? AccessType.PROPERTY : AccessType.FIELD;
        }
      }).getValue();
      // An unresolved access defaults to GETTER. For example, with no local or mappings access but
      // a unit default of FIELD, the result is AccessType.FIELD and then PropertyMemberType.FIELD.
      return access == null ? PropertyMemberType.GETTER : (access == AccessType.FIELD ? PropertyMemberType.FIELD : PropertyMemberType.GETTER);
    }

    public boolean isAccessModeFixed() {
      // Only the element's own access value fixes the mode; a value inherited from the mappings or
      // from unit defaults is reported as not fixed.
      return PersistentObjectImpl.this.getEffectiveAccessType() != null;
    }

    @PrimaryKey
    public GenericValue<PsiClass> getClazz() {
      return PersistentObjectImpl.this.getClazz();
    }

    public CommonModelElement getDelegate() {
      return PersistentObjectImpl.this;
    }
  }
}
