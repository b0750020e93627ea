// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiFileFactoryImpl.
package com.intellij.psi.impl;

public class PsiFileFactoryImpl {
}
