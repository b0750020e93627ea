// Stand-in for the host IDE (not rebuilt): com.intellij.psi.JspPsiUtil.
package com.intellij.psi;

public class JspPsiUtil {
}
