/*
 * Common view of a named Java EE reference: its name, its mapped name and the source members it
 * targets.
 */
package com.intellij.javaee.model.common;

import com.intellij.psi.PsiMember;
import com.intellij.util.xml.GenericValue;
import java.util.List;

public interface JavaeeReference extends JavaeeModelElement {
  JavaeeReference[] EMPTY_ARRAY = new JavaeeReference[0];

  GenericValue<String> getName();
  GenericValue<String> getMappedName();
  List<? extends GenericValue<PsiMember>> getTargetMembers();
}
