/*
 * Provides EL variables that come from custom JSF resolvers. It first reads the resolver class
 * names declared in the faces config files of the module's web facets. Each name is then offered
 * to every registered CustomJsfVariableResolverProvider extension, and each provider that accepts
 * it for the module appends its variables to one shared list. The module, from the context, is the
 * unit both for finding configs and for adding variables. This method does no caching.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.el.ELVariableProcessingContext;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.impl.source.jsp.el.impl.CustomJsfVariableResolverProvider;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.util.CachedValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomVariableResolversContributor extends JsfElVariablesContributor {
  private static final Key<CachedValue<List<JspImplicitVariable>>> CUSTOM_RESOLVERS_VARS = Key.create("custom resolvers el vars");


  @NotNull
  public List<JspImplicitVariable> getVariables(final ELVariableProcessingContext context) {
    List<JspImplicitVariable> vars = new ArrayList<JspImplicitVariable>();
    List<String> variableResolverClasses = getCustomVariableResolverClasses(context);
    // When no faces config names a resolver, the extension lookup is skipped and the result is an
    // empty list.
    if (variableResolverClasses.size() > 0){
      CustomJsfVariableResolverProvider[] providers = Extensions.getExtensions(CustomJsfVariableResolverProvider.EP_NAME);
      // Every pair of resolver class and provider is tested, so a provider that accepts several
      // listed classes is called once per class and appends to the same list each time.
      for (String resolverClass : variableResolverClasses) {
        for (CustomJsfVariableResolverProvider provider: providers) {
          if (provider.acceptVariableResolver(resolverClass, context.getModule()))  {
            provider.addVars(vars, context.getModule());
          }
        }
      }
    }
    return vars;
  }

  public Key<CachedValue<List<JspImplicitVariable>>> getKey() {
    return CUSTOM_RESOLVERS_VARS;
  }

  /**
   * Walks each web facet of the module and each faces config model inside it, taking both the
   * variable-resolver and the el-resolver class names from the application section; the order
   * follows facets, then models, then those two entries.
   */
  private static List<String> getCustomVariableResolverClasses(final ELVariableProcessingContext context) {
    List<String> classes = new ArrayList<String>();
    final Collection<WebFacet> webFacets = WebFacet.getInstances(context.getModule());
    for (WebFacet webFacet : webFacets) {
      List<FacesDomModel> models = FacesDomModelManager.getInstance(context.getProject()).getAllModels(webFacet);
      for (FacesDomModel facesDomModel : models) {
        addNotNull(classes, facesDomModel.getFacesConfig().getApplication().getVariableResolver().getStringValue());
        addNotNull(classes, facesDomModel.getFacesConfig().getApplication().getElResolver().getStringValue());
      }
    }
    return classes;
  }

  /**
   * Null, empty and whitespace-only values are dropped, so only non-blank names reach the
   * providers; duplicate names are kept.
   */
  private static void addNotNull(final @NotNull List<String> classes, final @Nullable String aClass) {
    if (!StringUtil.isEmptyOrSpaces(aClass)) {
      classes.add(aClass);
    }
  }
}
