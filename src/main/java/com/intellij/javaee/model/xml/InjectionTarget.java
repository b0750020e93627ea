/*
 * Injection target element naming a class and a member in it, read as PsiClass and PsiMember
 * values.
 */
package com.intellij.javaee.model.xml;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.util.xml.GenericDomValue;

public interface InjectionTarget extends JavaeeDomModelElement {
  GenericDomValue<PsiClass> getInjectionTargetClass();

  GenericDomValue<PsiMember> getInjectionTargetMember();
}
