package com.intellij.lang.aspectj.psi;

public interface PsiAspectJFile {
}
