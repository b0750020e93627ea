// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSExpressionCodeFragment.
package com.intellij.lang.javascript.psi;

public interface JSExpressionCodeFragment extends com.intellij.psi.PsiCodeFragment {
}
