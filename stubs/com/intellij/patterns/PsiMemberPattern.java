// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiMemberPattern.
package com.intellij.patterns;

public class PsiMemberPattern<T, U> {
}
