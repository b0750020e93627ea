/*
 * Exposes the bundles configured in faces config files as EL variables. For each web facet of the
 * module and each faces config model in it, every resource bundle with a non-blank var becomes a
 * variable under that var name. Every message bundle with a non-blank value becomes a variable
 * named by that value. All of them are typed java.util.PropertyResourceBundle, and each is tied to
 * its own XML element. Nothing is cached in getVariables; getKey returns a key for callers to use.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.el.ELVariableProcessingContext;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.jsf.model.xml.application.MessageBundle;
import com.intellij.jsf.model.xml.application.ResourceBundle;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ResourseBundleContributor extends JsfElVariablesContributor {
  private static final Key<CachedValue<List<JspImplicitVariable>>> RESOURCE_BUNDLE_VARS = Key.create("jsf el vars");

  @NotNull
  public List<JspImplicitVariable> getVariables(final ELVariableProcessingContext context) {
    List<JspImplicitVariable> vars = new ArrayList<JspImplicitVariable>();
    final Collection<WebFacet> webFacets = WebFacet.getInstances(context.getModule());
    for (WebFacet webFacet : webFacets) {
      List<FacesDomModel> models = FacesDomModelManager.getInstance(context.getProject()).getAllModels(webFacet);
      for (FacesDomModel facesDomModel : models) {
        for (ResourceBundle bundle : facesDomModel.getFacesConfig().getApplication().getResourceBundles()) {
          // Resource bundles without a var name are skipped, so only named bundles become
          // variables.
          final String varName = bundle.getVar().getStringValue();
          if (!StringUtil.isEmptyOrSpaces(varName)) {
            // The type is resolved in the module scope with dependencies and libraries, and the
            // var element's XML is given as the declaration element.
            vars.add(new JspImplicitVariableImpl(context.getContainingFile(), varName,
                                                 JavaPsiFacade.getInstance(context.getProject()).getElementFactory().
                                                   createTypeByFQClassName("java.util.PropertyResourceBundle", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(context.getModule())),
                                                 bundle.getVar().getXmlElement(), "NESTED"));
          }
        }
        // A message bundle has no var, so its own string value is used as the variable name.
        for (MessageBundle bundle: facesDomModel.getFacesConfig().getApplication().getMessageBundles()){
          final String bundleName = bundle.getStringValue();
          if (!StringUtil.isEmptyOrSpaces(bundleName)) {
            // Unlike resource bundles, the element given here is the whole message bundle's XML
            // element.
            vars.add(new JspImplicitVariableImpl(context.getContainingFile(), bundleName,
                                                 JavaPsiFacade.getInstance(context.getProject()).getElementFactory().
                                                   createTypeByFQClassName("java.util.PropertyResourceBundle", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(context.getModule())),
                                                 bundle.getXmlElement(), "NESTED"));
          }
        }
      }
    }
    return vars;
  }

  public Key<CachedValue<List<JspImplicitVariable>>> getKey() {
    // Callers can use this key to store the list, since getVariables itself rebuilds it on every
    // call.
    return RESOURCE_BUNDLE_VARS;
  }
}
