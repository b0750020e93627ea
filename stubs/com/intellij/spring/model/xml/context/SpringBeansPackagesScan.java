// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.context.SpringBeansPackagesScan.
package com.intellij.spring.model.xml.context;

import com.intellij.psi.PsiPackage;

import java.util.Set;

public interface SpringBeansPackagesScan extends com.intellij.spring.model.xml.DomSpringBean {
  Set<PsiPackage> getPsiPackages();
}
