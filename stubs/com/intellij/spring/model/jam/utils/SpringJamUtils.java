// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.jam.utils.SpringJamUtils.
package com.intellij.spring.model.jam.utils;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.model.xml.CommonSpringBean;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.context.SpringBeansPackagesScan;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SpringJamUtils {
  /**
   * @return the classes inheriting aClass in scope; the stand-in has no class index
   */
  public static Collection<PsiClass> findInheritors(PsiClass aClass, GlobalSearchScope scope) {
    return Collections.emptyList();
  }

  /**
   * @return the beans of the scanned packages among candidates
   */
  public static Set<CommonSpringBean> getComponentScanStereotypeElements(Module module, SpringBeansPackagesScan scan, List<CommonSpringBean> candidates) {
    return new java.util.LinkedHashSet<CommonSpringBean>(candidates);
  }

  public static Set<DomSpringBean> getStereotypeConfigurationBeans(Object processor, List<? extends com.intellij.spring.model.xml.beans.JamSpringBeanPointer> beans, Module module) {
    return Collections.emptySet();
  }
}
