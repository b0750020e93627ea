// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiJavaElementPattern.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;

/**
 * Patterns of Java PSI elements.
 */
public abstract class PsiJavaElementPattern<T extends PsiElement, Self extends PsiJavaElementPattern<T, Self>> extends PsiElementPattern<T, Self> {
  protected PsiJavaElementPattern(Class<T> aClass) {
    super(aClass);
  }

  public static class Capture<T extends PsiElement> extends PsiElementPattern.Capture<T> {
    public Capture(Class<T> aClass) {
      super(aClass);
    }

    public PsiJavaElementPattern.Capture<T> withParent(Class<? extends PsiElement> aClass) {
      super.withParent(aClass);
      return this;
    }

    public PsiJavaElementPattern.Capture<T> withText(ElementPattern<String> pattern) {
      super.withText(pattern);
      return this;
    }

    public PsiJavaElementPattern.Capture<T> with(PatternCondition<? super T> condition) {
      super.with(condition);
      return this;
    }

    /** The argument of that index of a method call whose called method matches the pattern. */
    public PsiJavaElementPattern.Capture<T> methodCallParameter(final int index, final ElementPattern<? extends com.intellij.psi.PsiMethod> methodPattern) {
      return with(new PatternCondition<T>("methodCallParameter") {
        public boolean accepts(T t, com.intellij.util.ProcessingContext context) {
          final PsiElement list = t.getParent();
          if (!(list instanceof com.intellij.psi.PsiExpressionList) || !(list.getParent() instanceof com.intellij.psi.PsiMethodCallExpression)) return false;
          final com.intellij.psi.PsiExpression[] arguments = ((com.intellij.psi.PsiExpressionList)list).getExpressions();
          if (index >= arguments.length || arguments[index] != t) return false;
          final com.intellij.psi.PsiMethod method = ((com.intellij.psi.PsiMethodCallExpression)list.getParent()).resolveMethod();
          return method != null && methodPattern.accepts(method, context);
        }
      });
    }

    /** As above, for an annotation whose qualified name matches the pattern. */
    public PsiJavaElementPattern.Capture<T> annotationParam(final ElementPattern<String> annotationQName, final String parameterName) {
      return with(new PatternCondition<T>("annotationParam") {
        public boolean accepts(T t, com.intellij.util.ProcessingContext context) {
          final com.intellij.psi.PsiNameValuePair pair = com.intellij.psi.util.PsiTreeUtil.getParentOfType(t, com.intellij.psi.PsiNameValuePair.class, true);
          if (pair == null) return false;
          final String name = pair.getName() == null ? "value" : pair.getName();
          final com.intellij.psi.PsiAnnotation annotation = com.intellij.psi.util.PsiTreeUtil.getParentOfType(pair, com.intellij.psi.PsiAnnotation.class, true);
          return name.equals(parameterName) && annotation != null && annotationQName.accepts(annotation.getQualifiedName(), context);
        }
      });
    }

    /** Inside the value of the named parameter ("value" when unnamed) of an annotation with the qualified name. */
    public PsiJavaElementPattern.Capture<T> annotationParam(final String annotationQName, final String parameterName) {
      return with(new PatternCondition<T>("annotationParam") {
        public boolean accepts(T t, com.intellij.util.ProcessingContext context) {
          final com.intellij.psi.PsiNameValuePair pair = com.intellij.psi.util.PsiTreeUtil.getParentOfType(t, com.intellij.psi.PsiNameValuePair.class, true);
          if (pair == null) return false;
          final String name = pair.getName() == null ? "value" : pair.getName();
          final com.intellij.psi.PsiAnnotation annotation = com.intellij.psi.util.PsiTreeUtil.getParentOfType(pair, com.intellij.psi.PsiAnnotation.class, true);
          return name.equals(parameterName) && annotation != null && annotationQName.equals(annotation.getQualifiedName());
        }
      });
    }
  }
}
