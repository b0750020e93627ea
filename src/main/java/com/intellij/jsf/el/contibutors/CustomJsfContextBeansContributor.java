/*
 * Gathers EL variables from plug-in extensions. Every provider registered under the
 * CustomJsfContextBeansProvider extension point receives the same list and the context's
 * containing file, and appends the beans it knows of. The list therefore comes back in extension
 * order, and it is empty when no provider adds anything. No caching happens here; getKey only
 * exposes a storage key.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.jsf.el.ELVariableProcessingContext;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Key;
import com.intellij.psi.impl.source.jsp.el.impl.CustomJsfContextBeansProvider;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.util.CachedValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CustomJsfContextBeansContributor extends JsfElVariablesContributor {
  private static final Key<CachedValue<List<JspImplicitVariable>>> JSF_BEANS_IN_CONTEXT_VARS_MAP = Key.create("context beans el vars");


  @NotNull
  public List<JspImplicitVariable> getVariables(final ELVariableProcessingContext context) {
    List<JspImplicitVariable> vars = new ArrayList<JspImplicitVariable>();
    for (CustomJsfContextBeansProvider provider: Extensions.getExtensions(CustomJsfContextBeansProvider.EP_NAME)) {
      provider.addVars(vars, context.getContainingFile());
    }
    return vars;
  }

  public Key<CachedValue<List<JspImplicitVariable>>> getKey() {
    return JSF_BEANS_IN_CONTEXT_VARS_MAP;
  }
}
