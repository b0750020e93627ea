/*
 * Describes the fixed EL implicit objects of a JSF page, such as facesContext, request or
 * sessionScope, each by name and fully qualified type name, and returns them as variables for the
 * context's file. The table is filled once in a static block and handed to ELResolveUtil, which
 * builds the name-to-variable map for the file. That map is keyed by the key given to
 * VariableInfoData. Callers receive a fresh list copied from the map's values, so changing the
 * list leaves the map untouched. getKey returns null.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.jsf.el.ELVariableProcessingContext;
import com.intellij.openapi.util.Key;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.util.CachedValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PredefinedVariablesContributor  extends JsfElVariablesContributor {
  private static final Key<CachedValue<Map<String,JspImplicitVariable>>> JSF_EL_IMPLICIT_VARS_MAP = Key.create("jsf el implicit vars");

  /**
   * This table is shared by all instances, and entries are added only in the static initializer,
   * which runs before any getVariables call.
   */
  private static final ELResolveUtil.VariableInfoData ourData = new ELResolveUtil.VariableInfoData(JSF_EL_IMPLICIT_VARS_MAP);

  static {
    ourData.add("facesContext", "javax.faces.context.FacesContext");
    ourData.add("view", "javax.faces.component.UIViewRoot");
    ourData.add("application", "javax.servlet.ServletContext");
    ourData.add("session", "javax.servlet.http.HttpSession");
    ourData.add("request", "javax.servlet.http.HttpServletRequest");
    ourData.add("component", "javax.faces.component.UIComponent");

    // These entries pass an extra true flag to add, whose effect is defined by VariableInfoData.
    // The scope objects listed here are typed only as java.lang.Object.
    ourData.add("viewScope", "java.lang.Object", true);
    ourData.add("flash", "java.lang.Object", true);
    ourData.add("applicationScope", "java.lang.Object", true);
    ourData.add("requestScope", "java.lang.Object", true);
    ourData.add("sessionScope", "java.lang.Object", true);

    ourData.add("compositeComponent", "javax.faces.component.UIComponent");
    ourData.add("header", "java.lang.String", true);
    ourData.add("headerValues", "java.lang.String[]", true);
    ourData.add("initParam", "java.lang.String", true);
    ourData.add("param", "java.lang.String", true);
    ourData.add("paramValues", "java.lang.String[]", true);
    ourData.add("resource", "java.lang.Object", true);
  }

  @NotNull
  public List<JspImplicitVariable> getVariables(final ELVariableProcessingContext context) {
    // The map may be created here or reused, depending on what ELResolveUtil already holds for
    // this file.
    final Map<String, JspImplicitVariable> variablesMapImpl = ELResolveUtil.createOrGetPredefinedVariablesMapImpl(context.getContainingFile(), ourData);
    // The list order follows the map's values, not necessarily the order of the table above.
    return new ArrayList<JspImplicitVariable>(variablesMapImpl.values());
  }

  public Key<CachedValue<List<JspImplicitVariable>>> getKey() {
    return null;
  }
}
