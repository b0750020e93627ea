// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReference.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiReference;

/** A reference from one segment of a dotted class name to the class (or package) it names. */
public interface JavaClassReference extends PsiReference {
  /** The field or method a qualified name "pkg.Class.member" names, or null. */
  static com.intellij.psi.PsiElement resolveMember(String fqn, com.intellij.psi.PsiManager manager, com.intellij.psi.search.GlobalSearchScope scope) {
    final int dot = fqn.lastIndexOf('.');
    if (dot <= 0) return null;
    final com.intellij.psi.PsiClass aClass = com.intellij.psi.JavaPsiFacade.getInstance(manager.getProject()).findClass(fqn.substring(0, dot), scope);
    if (aClass == null) return null;
    final String name = fqn.substring(dot + 1);
    final com.intellij.psi.PsiField field = aClass.findFieldByName(name, true);
    if (field != null) return field;
    final com.intellij.psi.PsiMethod[] methods = aClass.findMethodsByName(name, true);
    return methods.length > 0 ? methods[0] : null;
  }
}
