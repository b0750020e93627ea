/*
 * Feeds JSF EL variables to a processor. First come variables declared by enclosing tags, then
 * those from a fixed, ordered list of contributors. processImplicitVariables runs only for JSF EL
 * holders, or for files above JSP 2.0 whose root tag maps the JSF core namespace to a prefix. Each
 * contributor's list is either computed on every call or cached on the containing file under the
 * contributor's key. The cache is filled by MyCachedValueProvider, which reads the context set
 * just before getValue and is invalidated by the trackers from getDependencies. A false from the
 * processor stops everything and is returned.
 */
package com.intellij.jsf.el;

import com.intellij.jsf.el.contibutors.CompositeImplementationsELTagContributor;
import com.intellij.jsf.el.contibutors.CustomJsfContextBeansContributor;
import com.intellij.jsf.el.contibutors.CustomVariableResolversContributor;
import com.intellij.jsf.el.contibutors.FacesConfigsContributor;
import com.intellij.jsf.el.contibutors.JsfElVariablesContributor;
import com.intellij.jsf.el.contibutors.PredefinedVariablesContributor;
import com.intellij.jsf.el.contibutors.ResourseBundleContributor;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.jsp.el.impl.ELElementProcessor;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.impl.source.jsp.el.impl.ElVariablesProvider;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.NotNullFunction;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfElVariablesProvider extends ElVariablesProvider {

  /**
   * Shared by all instances. The array order decides the order in which variables reach the
   * processor.
   */
  private static JsfElVariablesContributor[] ourMyContributors = {
                                                              new FacesConfigsContributor(),
                                                              new PredefinedVariablesContributor(),
                                                              new CustomJsfContextBeansContributor(),
                                                              new ResourseBundleContributor(),
                                                              new CustomVariableResolversContributor(),
                                                              new CompositeImplementationsELTagContributor()
  };
  /**
   * Supplies the type name for a variable declared by a tag when resolving walks enclosing tags.
   */
  private static final NotNullFunction<XmlTag, String> DEFAULT_JSF_VAR_TYPE_PROVIDER = new NotNullFunction<XmlTag, String>() {
    @NotNull
    public String fun(final XmlTag tag) {
      // For example, f:loadBundle in the JSF core namespace gives a PropertyResourceBundle
      // variable; any other declaring tag is typed as java.util.Map.
      if ("loadBundle".equals(tag.getLocalName()) && "http://java.sun.com/jsf/core".equals(tag.getNamespace())) {
        return "java.util.PropertyResourceBundle";
      }
      return "java.util.Map";
    }
  };

  public boolean processImplicitVariables(@NotNull final PsiElement element,
                                          @NotNull final ELExpressionHolder expressionHolder,
                                          @NotNull ELElementProcessor processor) {
    PsiFile file = expressionHolder.getContainingFile();
    // The check passes when the holder is JSF EL, or when the JSP version is newer than 2.0 and
    // hasJsfNsDefinedIn finds a prefixed JSF core namespace.
    if (expressionHolder.isJSFELHolder() ||
      (JspManager.getInstance(file.getProject()).getJspVersion(file).betterThan(JspVersion.JSP_2_0) && hasJsfNsDefinedIn(file))) {
      
      VirtualFile vfile = file.getOriginalFile().getVirtualFile();

      final XmlTag parentTagToStartResolving = ELResolveUtil.getParentTagToStartResolving(element, expressionHolder);
      // The tag walk runs before the null checks on the virtual file and the module, so variables
      // declared by tags are still offered when contributors are skipped. A false result means the
      // processor asked to stop.
      if (parentTagToStartResolving != null && !ELResolveUtil.walkFromContext(parentTagToStartResolving, processor, DEFAULT_JSF_VAR_TYPE_PROVIDER, expressionHolder)) {
        return false;
      }
      // Without a backing virtual file, or without a module, contributors are skipped but true is
      // still returned.
      if (vfile == null) return true;

      final Module module = ModuleUtil.findModuleForPsiElement(element);
      if (module == null) {
        return true;
      }

      final ELVariableProcessingContext context = ELVariableProcessingContext.create(module, file, element, expressionHolder);
      for (final JsfElVariablesContributor contributor : ourMyContributors) {
        final List<JspImplicitVariable> localVariables = getOrCreateVariables(contributor, context);
        for (final JspImplicitVariable variable : localVariables) {
          // The first false stops all remaining variables and contributors.
          if (!processor.processVariable(variable)) {
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * When the contributor's key is null, the contributor is asked directly on each call. Otherwise
   * one CachedValue per contributor is kept in the containing file's user data and created on
   * first use. A null list from either path ends in the IllegalStateException.
   */
  @NotNull
  public List<JspImplicitVariable> getOrCreateVariables(@NotNull JsfElVariablesContributor contributor, @NotNull ELVariableProcessingContext context) {

    final PsiFile containingFile = context.getContainingFile();
    final Key<CachedValue<List<JspImplicitVariable>>> key = contributor.getKey();
    if (key == null) {
      final List<JspImplicitVariable> result = contributor.getVariables(context);
      if (result != null) {
        return result;
      }
    } else {
      CachedValue<List<JspImplicitVariable>> cachedValue = containingFile.getUserData(key);
      if (cachedValue == null) {
        final PsiManager psiManager = containingFile.getManager();
        cachedValue = CachedValuesManager.getManager(psiManager.getProject()).createCachedValue(new MyCachedValueProvider(contributor), false);
        containingFile.putUserData(key, cachedValue);
      }
      // The provider is reused across calls, so the current context is set before getValue. A
      // recomputation therefore sees the latest element, but a still-valid cached list is returned
      // no matter which context is passed.
      final CachedValueProvider<List<JspImplicitVariable>> cachedValueProvider = cachedValue.getValueProvider();
      if (cachedValueProvider instanceof MyCachedValueProvider) {
        ((MyCachedValueProvider)cachedValueProvider).setContext(context);
      }
      final List<JspImplicitVariable> result = cachedValue.getValue();
      if (result != null) {
        return result;
      }
    }
    // Reached only when a list comes back null.
    throw  new IllegalStateException("Should not be here");
  }

  /**
   * Cached lists are recomputed after the JSP roots tracker or the out-of-code-block modification
   * count changes.
   */
  private Object[] getDependencies(final Project project) {
    return new Object[]{JspManagerImpl.getInstance(project).getRootsModificationTracker(), PsiModificationTracker
      .OUT_OF_CODE_BLOCK_MODIFICATION_COUNT};
  }

  private static boolean hasJsfNsDefinedIn(final PsiFile file) {
    if (!(file instanceof JspFile)) return false;
    final XmlDocument fileDocument = ((JspFile)file).getDocument();
    if (fileDocument == null) return false;
    final XmlTag rootTag = fileDocument.getRootTag();     
    return rootTag != null &&
           rootTag.getPrefixByNamespace("http://java.sun.com/jsf/core") != null &&
           rootTag.getPrefixByNamespace("http://java.sun.com/jsf/core").length() > 0;
  }

  /**
   * An inner class so that compute can call the outer getDependencies.
   */
  private class MyCachedValueProvider implements CachedValueProvider<List<JspImplicitVariable>> {

      private JsfElVariablesContributor myContributor;
      /**
       * Null until setContext; getOrCreateVariables sets it before every getValue.
       */
      private ELVariableProcessingContext myContext = null; 

      public MyCachedValueProvider(final JsfElVariablesContributor contributor) {
        myContributor = contributor;
      }

      public Result<List<JspImplicitVariable>> compute() {
        // Copies the contributor's list into a fresh list, which stays empty when no context is
        // set.
        final List<JspImplicitVariable> result = new ArrayList<JspImplicitVariable>(3);
        if (getContext() != null) {
          result.addAll(myContributor.getVariables(getContext()));
        }
        return new Result<List<JspImplicitVariable>>(result, getDependencies(myContext.getModule().getProject()));
      }


    public void setContext(final ELVariableProcessingContext context) {
      myContext = context;
    }

    @Nullable
    private ELVariableProcessingContext getContext() {
      return myContext;
    }
  }

}
