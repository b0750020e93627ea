/*
 * DOM inspection of JPA ORM mapping XML rooted at EntityMappings that relies on
 * BasicDomElementsInspection for the checks and only supplies its display metadata and narrows
 * resolve checking.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.javaee.model.JavaeePersistenceORMResolveConverters;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.jpa.JpaMessages;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.WrappingConverter;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JpaOrmDomInspection extends BasicDomElementsInspection<EntityMappings>{

  public JpaOrmDomInspection() {
    super(EntityMappings.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    final String s = GroupNames.JAVAEE_GROUP_NAME;
    assert s != null;
    return s;
  }

  @NotNull
  public String getDisplayName() {
    final String s = JpaMessages.message("inspection.javaee.persistence.mappings.xml.display.name");
    assert s != null;
    return s;
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "JpaORMDomInspection";
  }

  protected boolean shouldCheckResolveProblems(final GenericDomValue value) {
    // Wrapping converters are unwrapped first; values whose innermost converter is a ResolverBase
    // get no resolve-problem check here, while all other values do.
    return !(WrappingConverter.getDeepestConverter(value.getConverter(), value) instanceof JavaeePersistenceORMResolveConverters.ResolverBase);
  }
}
