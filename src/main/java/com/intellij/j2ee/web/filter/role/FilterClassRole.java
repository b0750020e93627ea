package com.intellij.j2ee.web.filter.role;

import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.psi.PsiClass;

/**
 * Links a filter declaration to its filter class; made by getClassRole, like ServletClassRole.
 */
public class FilterClassRole {
  private final Filter myFilter;

  /**
   * Private, so roles come only from getClassRole.
   */
  private FilterClassRole(Filter filter) {
    myFilter = filter;
  }

  public final Filter getFilter() {
    return myFilter;
  }

  /**
   * The role of the first filter whose filter-class is the class; null when none is, or for a
   * missing class or web app.
   */
  public static FilterClassRole getClassRole(PsiClass psiClass, WebApp webApp) {
    if (psiClass == null || webApp == null) return null;
    for (Filter filter : webApp.getFilters()) {
      // A filter whose class doesn't resolve gives a null value and never matches, as psiClass is
      // non-null here.
      if (psiClass.equals(filter.getFilterClass().getValue())) {
        return new FilterClassRole(filter);
      }
    }
    return null;
  }
}
