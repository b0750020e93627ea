/*
 * Models a query-language type backed by a PSI class, named by its qualified name or "<unnamed>"
 * when it has none; equality and hashing use only the target class, so two instances over one
 * class are equal.
 */
package com.intellij.jpa.ql.types;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

public class QlClassType extends QlType {

  @NotNull
  final PsiClass myTargetClass;

  public QlClassType(@NotNull PsiClass targetClass) {
    // An anonymous or local class has no qualified name, so the fallback keeps the name non-null.
    super(StringUtil.notNullize(targetClass.getQualifiedName(), "<unnamed>"));
    myTargetClass = targetClass;
  }

  @NotNull
  public PsiClass getTargetClass() {
    return myTargetClass;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof QlClassType)) return false;

    final QlClassType that = (QlClassType)o;

    if (!myTargetClass.equals(that.myTargetClass)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myTargetClass.hashCode();
  }
}
