// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.codeStyle.CodeEditUtil.
package com.intellij.psi.impl.source.codeStyle;

public class CodeEditUtil {
}
