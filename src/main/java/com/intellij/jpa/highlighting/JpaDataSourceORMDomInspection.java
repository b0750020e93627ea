/*
 * Checks each DOM value of an entity mappings file whose deepest converter is one of the
 * persistence ORM resolvers, and reports the value when the resolver finds no target for its text.
 * The resolver gets a conversion context built around the value itself. It also supplies the
 * message and the quick fixes for the problem.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.javaee.model.JavaeePersistenceORMResolveConverters;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.WrappingConverter;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Checks the values of the entity mappings XML that name database objects (catalogs, schemas,
 * tables, sequences, columns) against the unit's data source: the values JpaOrmDomInspection leaves
 * to this inspection. An unresolved name is reported with its resolver's message and quick fixes.
 */
public class JpaDataSourceORMDomInspection extends BasicDomElementsInspection<EntityMappings> {

  public JpaDataSourceORMDomInspection() {
    super(EntityMappings.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.javaee.persistence.orm.datasource.display.name");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "JpaDataSourceORMDomInspection";
  }

  protected void checkDomElement(final DomElement element, final DomElementAnnotationHolder holder, final DomHighlightingHelper helper) {
    if (!(element instanceof GenericDomValue)) return;
    final GenericDomValue<?> value = (GenericDomValue<?>)element;
    // Unwraps any wrapping converters, so a resolver nested inside another converter is still
    // found.
    final Converter converter = WrappingConverter.getDeepestConverter(value.getConverter(), value);
    final String name = value.getStringValue();
    // Values with another converter, or with empty or missing text, are skipped, so an empty name
    // is never reported here.
    if (!(converter instanceof JavaeePersistenceORMResolveConverters.ResolverBase) || StringUtil.isEmpty(name)) return;

    final JavaeePersistenceORMResolveConverters.ResolverBase<?> resolver = (JavaeePersistenceORMResolveConverters.ResolverBase<?>)converter;
    // A minimal context for calling the resolver outside normal conversion: the value is the
    // invoking element, and its XML element serves as both the element and the reference element.
    final ConvertContext context = new ConvertContext() {
      public DomElement getInvocationElement() {
        return value;
      }

      public Module getModule() {
        return value.getModule();
      }

      public XmlElement getXmlElement() {
        return value.getXmlElement();
      }

      public XmlElement getReferenceXmlElement() {
        return value.getXmlElement();
      }

      public XmlFile getFile() {
        return DomUtil.getFile(value);
      }
    };
    // Only zero results count as a problem; one match or several matches both pass.
    if (resolver.multiResolveReference(name, context).length == 0) {
      holder.createProblem(value, resolver.getErrorMessage(name, context), resolver.getQuickFixes(context));
    }
  }
}
