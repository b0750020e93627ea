package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlConstructorArgumentsList;
import com.intellij.jpa.ql.psi.QlConstructorExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of the PSI implementation: constructor expressions (NEW a.b.C(...)) and the marker type
 * of a path that names a package.
 */
public class QlPsiImplUtil {
  /** Marker type of a path that names a package (the qualifier of a class name). */
  public static final PsiType PACKAGE_TYPE = new PsiType() {
    public String getPresentableText() { return "package"; }
    public String getCanonicalText() { return "package"; }
    // Always reports valid, since the marker stands for no element that could go stale.
    public boolean isValid() { return true; }
  };

  @Nullable
  public static PsiClass getPsiClass(@NotNull QlConstructorExpression expression) {
    final QlReferenceExpression reference = expression.getReferenceExpression();
    if (reference == null) return null;
    // Whitespace is stripped so a path written as a . b . C still finds class a.b.C; the search
    // spans all scopes, libraries included.
    return JavaPsiFacade.getInstance(expression.getProject()).findClass(reference.getText().replaceAll("\\s", ""),
                                                                        GlobalSearchScope.allScope(expression.getProject()));
  }

  @NotNull
  public static List<QlExpression> getParameters(@NotNull QlConstructorExpression expression) {
    final QlConstructorArgumentsList list = expression.getConstructorArgumentsList();
    // No argument list means no arguments: an empty list, never null.
    return list == null ? Collections.<QlExpression>emptyList() : list.getExpressionList();
  }

  /** One entry per argument; null where an argument's type is not known. */
  @NotNull
  public static List<PsiType> getParameterTypes(@NotNull QlConstructorExpression expression) {
    final List<PsiType> result = new ArrayList<PsiType>();
    for (QlExpression parameter : getParameters(expression)) {
      result.add(QlExpressionBaseImpl.getPsiType(parameter));
    }
    return result;
  }

  /** The constructor whose parameters accept the argument types, in order. */
  @Nullable
  public static PsiMethod resolveConstructor(@NotNull QlConstructorExpression expression) {
    final PsiClass psiClass = getPsiClass(expression);
    if (psiClass == null) return null;
    final List<PsiType> types = getParameterTypes(expression);
    for (PsiMethod constructor : psiClass.getConstructors()) {
      final PsiParameter[] parameters = constructor.getParameterList().getParameters();
      // Arity must match exactly; varargs constructors get no special treatment.
      if (parameters.length != types.size()) continue;
      boolean accepts = true;
      for (int i = 0; i < parameters.length && accepts; i++) {
        // An argument of unknown type matches any parameter; the first constructor in
        // getConstructors order that accepts all arguments wins.
        accepts = types.get(i) == null || parameters[i].getType().isAssignableFrom(types.get(i));
      }
      if (accepts) return constructor;
    }
    return null;
  }
}
