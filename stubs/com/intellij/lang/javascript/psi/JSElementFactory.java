// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSElementFactory.
package com.intellij.lang.javascript.psi;

public class JSElementFactory {
  public enum TopLevelCompletion { NO, LITERAL_VALUES, YES }

  /** A code fragment of the text. */
  public static JSExpressionCodeFragment createExpressionCodeFragment(com.intellij.openapi.project.Project project, String text,
                                                                     com.intellij.psi.PsiElement context, boolean isPhysical,
                                                                     com.intellij.lang.Language dialect,
                                                                     com.intellij.psi.search.GlobalSearchScope scope,
                                                                     TopLevelCompletion completion,
                                                                     com.intellij.lang.javascript.parsing.Parsing.ForceContext forceContext) {
    class Fragment extends com.intellij.psi.impl.source.PsiCodeFragmentImpl implements JSExpressionCodeFragment {
      /**
       * Ignores context, dialect, scope, completion and forceContext, which the real factory
       * applies to the fragment.
       */
      Fragment() { super(project, null, isPhysical, "fragment.js", text); }
    }
    return new Fragment();
  }
}
