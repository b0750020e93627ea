package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;

/** The classes an enterprise bean is made of, as its class-properties dialog lists them. */
public interface EjbClassesPropertiesDialog {

  /**
   * The bean class, then (for beans with homes) home, remote, local home and local interfaces, then
   * (for entity beans) the primary key class; each with its descriptor element name. Classes that
   * are set but do not resolve come with a null class; unset ones are left out.
   */
  static List<Pair<PsiClass, String>> collectRequiredClasses(EnterpriseBean ejb) {
    final List<Pair<PsiClass, String>> result = new ArrayList<Pair<PsiClass, String>>();
    add(result, ejb.getEjbClass(), "ejb-class");
    if (ejb instanceof EjbWithHome) {
      final EjbWithHome withHome = (EjbWithHome)ejb;
      add(result, withHome.getHome(), "home");
      add(result, withHome.getRemote(), "remote");
      add(result, withHome.getLocalHome(), "local-home");
      add(result, withHome.getLocal(), "local");
    }
    if (ejb instanceof EntityBean) {
      add(result, ((EntityBean)ejb).getPrimKeyClass(), "prim-key-class");
    }
    return result;
  }

  static void add(List<Pair<PsiClass, String>> result, GenericValue<PsiClass> value, String name) {
    if (value != null && value.getStringValue() != null) result.add(Pair.create(value.getValue(), name));
  }
}
