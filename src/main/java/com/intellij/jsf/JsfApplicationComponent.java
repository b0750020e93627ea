/*
 * Holds static JSF helpers: the inspection classes offered for JSP files, and an element filter
 * that accepts XML tags inside documents whose root tag is facelet-taglib.
 */
package com.intellij.jsf;

import com.intellij.jsf.facelets.quickFix.FaceletsDetectingInspection;
import com.intellij.jsf.highlighting.jam.JsfJamExtendsClassInconsistencyInspection;
import com.intellij.jsf.highlighting.xml.JsfDomModelInspection;
import com.intellij.jsf.highlighting.xml.JsfManagedBeansInconsistencyInspection;
import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;

public class JsfApplicationComponent {

  /**
   * Builds a new array on each call, so a caller may change the returned array without affecting
   * later calls.
   */
  public static Class[] getJspInspectionClasses() {
    return new Class[]{
      JsfManagedBeansInconsistencyInspection.class,
      JsfDomModelInspection.class,
      JsfJamExtendsClassInconsistencyInspection.class,
      FaceletsDetectingInspection.class,
    };
  }

  public static final ElementFilter FACELETS_FILTER = new RootTagNameFilter();
  private static class RootTagNameFilter implements ElementFilter {
    public boolean isAcceptable(Object element, PsiElement context) {
      if (!(element instanceof XmlTag)) return false;

      XmlDocument document = PsiTreeUtil.getParentOfType(((XmlTag)element), XmlDocument.class);
      return document != null && document.getRootTag().getName().equals("facelet-taglib");
    }

    /**
     * Every hint class passes, so all of the filtering happens per element in isAcceptable.
     */
    public boolean isClassAcceptable(Class hintClass) {
      return true;
    }
  }
}
