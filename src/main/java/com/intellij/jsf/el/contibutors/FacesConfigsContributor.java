/*
 * Turns the managed and referenced beans declared in the module's faces config files into EL
 * variables, each typed by its declared class and pointing at its declaration. The list is built
 * lazily and kept as a cached value in the module's user data. Later calls return the stored list
 * until a project root change or an out-of-code-block PSI change invalidates it, after which the
 * next read rebuilds it. getKey returns null, which the base class permits.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.el.ELVariableProcessingContext;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.referencedBeans.ReferencedBean;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiClass;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FacesConfigsContributor extends JsfElVariablesContributor {
  private static final Key<CachedValue<List<JspImplicitVariable>>> MANAGED_BEANS_VARS = Key.create("jsf el vars");

  @NotNull
  public List<JspImplicitVariable> getVariables(final ELVariableProcessingContext context) {
    final Module module = context.getModule();
    // The module owns the cache below, so a disposed module must not reach this point.
    assert !module.isDisposed();

    CachedValue<List<JspImplicitVariable>> cachedVars = module.getUserData(MANAGED_BEANS_VARS);
    if (cachedVars == null) {
      // The provider is created once per module, and it captures the context of the call that
      // created it, so every later recomputation uses that first context's project.
      cachedVars = CachedValuesManager.getManager(module.getProject()).createCachedValue(
        new CachedValueProvider<List<JspImplicitVariable>>() {
          public Result<List<JspImplicitVariable>> compute() {
            List<JspImplicitVariable> vars = new ArrayList<JspImplicitVariable>();

            final Collection<WebFacet> webFacets = WebFacet.getInstances(module);
            for (WebFacet webFacet : webFacets) {
              List<FacesDomModel> models = FacesDomModelManager.getInstance(context.getProject()).getAllModels(webFacet);
              for (FacesDomModel facesDomModel : models) {
                for (ManagedBean managedBean : facesDomModel.getFacesConfig().getManagedBeans()) {
                  // Beans whose name is blank or whose class does not resolve are left out by
                  // addNonNullVariable.
                  addNonNullVariable(vars, managedBean, managedBean.getManagedBeanName().getValue(), managedBean.getManagedBeanClass().getValue());
                }
                for (ReferencedBean referencedBean: facesDomModel.getFacesConfig().getReferencedBeans()){
                  addNonNullVariable(vars, referencedBean, referencedBean.getReferencedBeanName().getValue(), referencedBean.getReferencedBeanClass().getValue());
                }
              }
            }
            // The list depends on the project root manager and on the out-of-code-block
            // modification count, so either one changing drops the cached list.
            return CachedValueProvider.Result.create(
              vars,
              ProjectRootManager.getInstance(context.getProject()),
              PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
          }
        }, false);

      // The cache is stored before any value exists; the first computation runs on the getValue
      // call just below.
      module.putUserData(MANAGED_BEANS_VARS, cachedVars);
    }

    final List<JspImplicitVariable> value = cachedVars.getValue();
    return value;
  }

  public Key<CachedValue<List<JspImplicitVariable>>> getKey() {
    return null;
  }

}
