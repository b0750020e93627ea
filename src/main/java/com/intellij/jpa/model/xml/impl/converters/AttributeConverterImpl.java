/*
 * Resolves an attribute name written inside a relationship mapping to a persistent attribute.
 * getVariants builds the candidates from the enclosing relationship attribute, using a model
 * browser limited to the same persistence units. fromString picks the first candidate whose name
 * equals the text, and toString writes the name back. For the maps-id value of a to-one relation,
 * the candidates are the owning object's id attributes, with embedded ids expanded into their
 * embeddable's attributes. In every other case they are the attributes of the relation's target
 * objects.
 */
package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;
import com.intellij.javaee.model.xml.converters.AttributeConverter;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AttributeConverterImpl extends AttributeConverter{
  @NotNull
  public Collection<? extends PersistentAttribute> getVariants(final ConvertContext context) {
    // The non-strict search lets the invocation element itself match; outside any relationship
    // attribute there is nothing to offer.
    final PersistentRelationshipAttribute attribute = DomUtil.getParentOfType(context.getInvocationElement(), PersistentRelationshipAttribute.class, false);
    if (attribute == null) return Collections.emptyList();
    final PersistenceModelBrowser browser = PersistenceCommonUtil.createSameUnitsModelBrowser(context.getInvocationElement());
    final List<PersistentAttribute> result = new ArrayList<PersistentAttribute>();
    // The identity comparison checks that the value being converted is this relation's own maps-id
    // element, rather than another attribute reference inside the relation.
    if (attribute instanceof RelationAttributeBase.AnyToOneBase && ((RelationAttributeBase.AnyToOneBase)attribute).getMapsId() == context.getInvocationElement()) {
      for (PersistentAttribute persistentAttribute : browser.queryAttributes(attribute.getPersistentObject())) {
        // Relationship attributes and all non-id attributes are skipped, so only plain and
        // embedded id attributes remain.
        if (persistentAttribute instanceof PersistentRelationshipAttribute || !persistentAttribute.getAttributeModelHelper().isIdAttribute()) continue;
        if (persistentAttribute instanceof PersistentEmbeddedAttribute) {
          final GenericValue<PsiClass> embeddableClass = ((PersistentEmbeddedAttribute)persistentAttribute).getTargetEmbeddableClass();
          // An embedded id is not offered itself; instead, the attributes of every embeddable
          // object mapped to its target class are added.
          for (PersistentObject embeddable : browser.queryPersistentObjects(embeddableClass.getValue(), PersistenceClassRoleEnum.EMBEDDABLE)) {
            result.addAll(browser.queryAttributes(embeddable).findAll());
          }
        } else {
          result.add(persistentAttribute);
        }
      }
    } else {
      // The attributes of each target object are appended in turn, and same-named attributes from
      // different targets are all kept.
      for (PersistentObject persistentObject : browser.queryTargetPersistentObjects(attribute)) {
        result.addAll(browser.queryAttributes(persistentObject).findAll());
      }
    }
    return result;
  }

  public PersistentAttribute fromString(@Nullable @NonNls final String s, final ConvertContext context) {
    // Null or empty text resolves to nothing, without computing the variants.
    if (StringUtil.isEmpty(s)) return null;
    // The first candidate in list order with an equal name is returned, so with duplicates the
    // earlier target object wins; null if none matches.
    return ContainerUtil.find(getVariants(context), new Condition<PersistentAttribute>() {
      public boolean value(final PersistentAttribute o) {
        return Comparing.equal(o.getName().getValue(), s);
      }
    });
  }

  public String toString(@Nullable final PersistentAttribute persistentAttribute, final ConvertContext context) {
    return (persistentAttribute == null) ? null : persistentAttribute.getName().getValue();
  }
}
