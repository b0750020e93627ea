/*
 * Supplies the two context-dependent inputs of class-name resolution in ORM mapping XML. The
 * default package is taken from the nearest enclosing entity-mappings element. The search scope
 * for candidate classes is built from the project, module and file.
 */
package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.jpa.util.JpaCommonUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.xml.ConvertContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClassConverterImpl extends ClassConverterBase {
  @Nullable
  public String getDefaultPackageName(final ConvertContext context) {
    final EntityMappings mappings = context.getInvocationElement().getParentOfType(EntityMappings.class, false);
    // Null when the value lies outside any entity-mappings element.
    return mappings != null ? mappings.getPackage().getStringValue() : null;
  }

  @NotNull
  public GlobalSearchScope getResolveSearchScope(final ConvertContext context) {
    return JpaCommonUtil.getORMClassesSearchScope(context.getPsiManager().getProject(), context.getModule(), context.getFile());
  }
}
