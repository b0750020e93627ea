package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts a class name of an ORM descriptor to its class. A short name is looked up in the
 * descriptor's default package first, then as given.
 */
public abstract class ClassConverterBase extends Converter<PsiClass> {

  /**
   * The package a short class name is tried in first; null or empty means no package is tried.
   */
  @Nullable
  public abstract String getDefaultPackageName(ConvertContext context);

  @NotNull
  public abstract GlobalSearchScope getResolveSearchScope(ConvertContext context);

  /**
   * The class name qualified by the package: a name holding a dot, or one with no package given,
   * stays as it is.
   */
  @Nullable
  public static String getQualifiedClassName(@Nullable String className, @Nullable String packageName) {
    if (className == null) return null;
    // For example "Order" with package "p.q" gives "p.q.Order", while "x.Order" is kept as
    // written.
    if (className.indexOf('.') > -1 || packageName == null || packageName.length() == 0) return className;
    return packageName + "." + className;
  }

  public PsiClass fromString(@Nullable String s, ConvertContext context) {
    // A missing name, or no PSI manager to search with, resolves to no class.
    if (s == null || s.length() == 0 || context.getPsiManager() == null) return null;
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(context.getPsiManager().getProject());
    final GlobalSearchScope scope = getResolveSearchScope(context);
    final String qualified = getQualifiedClassName(s, getDefaultPackageName(context));
    final PsiClass psiClass = qualified == null ? null : facade.findClass(qualified, scope);
    // When the qualified lookup fails and qualifying changed the name, the name is tried as
    // written, so a class outside the default package still resolves.
    return psiClass != null || s.equals(qualified) ? psiClass : facade.findClass(s, scope);
  }

  public String toString(@Nullable PsiClass psiClass, ConvertContext context) {
    if (psiClass == null) return null;
    final String qualifiedName = psiClass.getQualifiedName();
    final String packageName = getDefaultPackageName(context);
    // Only a class directly in the default package is written short: with package "p", "p.A"
    // becomes "A" but "p.q.A" keeps its full name.
    if (qualifiedName != null && packageName != null && packageName.length() > 0 && qualifiedName.startsWith(packageName + ".")
        && qualifiedName.indexOf('.', packageName.length() + 1) < 0) {
      return qualifiedName.substring(packageName.length() + 1);
    }
    return qualifiedName;
  }
}
