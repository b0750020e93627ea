// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.PsiClassConverter.
package com.intellij.util.xml;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider;
import com.intellij.psi.search.GlobalSearchScope;

/**
 * Converts a qualified class name into the class.
 */
public class PsiClassConverter extends Converter<PsiClass> implements CustomReferenceConverter<PsiClass> {
  public PsiClass fromString(String s, ConvertContext context) {
    if (s == null || context.getModule() == null) return null;
    final com.intellij.openapi.project.Project project = context.getModule().getProject();
    return JavaPsiFacade.getInstance(project).findClass(s, GlobalSearchScope.allScope(project));
  }

  public String toString(PsiClass t, ConvertContext context) {
    return t == null ? null : t.getQualifiedName();
  }

  public PsiReference[] createReferences(GenericDomValue<PsiClass> value, PsiElement element, ConvertContext context) {
    // Always empty in this stub, unlike the host, which creates Java class references for the
    // value.
    return PsiReference.EMPTY_ARRAY;
  }

  protected JavaClassReferenceProvider createClassReferenceProvider(GenericDomValue<PsiClass> value, ConvertContext context, ExtendClass extendClass) {
    // Ignores the value, context and extendClass here; the host configures the provider from them.
    return new JavaClassReferenceProvider();
  }
}
