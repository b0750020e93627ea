// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.highlighting.jam.AbstractSpringJavaConfigInspection.
package com.intellij.spring.model.highlighting.jam;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;

/**
 * Inspection of the Java classes of a Spring module.
 */
public abstract class AbstractSpringJavaConfigInspection extends LocalInspectionTool {
  protected abstract void checkClass(PsiClass aClass, ProblemsHolder holder, Module module);
}
