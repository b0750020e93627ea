/*
 * Supports Spring Web Services in the IDE. It finds the web.xml servlet whose class is or extends
 * MessageDispatcherServlet and locates that servlet's "<name>-servlet.xml" Spring context under
 * WEB-INF. It also checks a file's Spring model for WSDL definition or payload endpoint beans, and
 * gathers attribute values from the module's WSDL files. The set of WSDL files is cached per
 * module under a key and recomputed after project root or virtual file changes. All collectors
 * read through that cache, and the class keeps no other state.
 */
package com.intellij.spring.ws.util;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.LocalXmlModel;
import com.intellij.spring.contexts.model.ProcessingSpringModel;
import com.intellij.spring.model.SpringUtils;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.ws.inspections.SpringWebServicesContextParamsProvider;
import com.intellij.util.containers.hash.HashMap;
import com.intellij.util.containers.hash.HashSet;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.GenericDomValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringWebServicesUtil {

  /**
   * Key under which getWsdlFiles stores the module's cached WSDL file set.
   */
  private static final Key<CachedValue<Set<XmlFile>>> WSDL_FILES_KEY = Key.create("wsdl files");

  /**
   * An empty facet collection, or facets without a web.xml root, give false.
   */
  public static boolean isMessageDispatcherServletDefined(Collection<WebFacet> webFacets) {
    return getMessageDispatcherServlet(webFacets) != null;
  }

  /**
   * Facets and servlets are scanned in iteration order and the first match is returned, so any
   * later dispatcher servlets are ignored.
   */
  @Nullable
  public static Servlet getMessageDispatcherServlet(@NotNull Collection<WebFacet> webFacets) {
    for (WebFacet webFacet : webFacets) {
      WebApp webApp = webFacet.getRoot();
      if (webApp != null) {
        for (Servlet servlet : webApp.getServlets()) {
          if (isMessageDispatcherServlet(servlet)) {
            return servlet;
          }
        }
      }
    }

    return null;
  }

  public static boolean isMessageDispatcherServlet(@NotNull Servlet servlet) {
    // Comparing the literal class text works even when the class cannot be resolved.
    if ("org.springframework.ws.transport.http.MessageDispatcherServlet".equals(servlet.getServletClass().getStringValue())) {
      return true;
    }
    
    // The class is resolved only when the text differs, so subclasses of the dispatcher servlet
    // also match; an unresolved class gives false.
    final PsiClass psiClass = servlet.getServletClass().getValue();
    if (psiClass != null) {
      if (InheritanceUtil.isInheritor(psiClass, "org.springframework.ws.transport.http.MessageDispatcherServlet")) {
        return true;
      }
    }
    
    return false;
  }

  @Nullable
  public static String getMessageDispatcherServletName(Collection<WebFacet> webFacets) {
    // Null means either that no dispatcher servlet exists or that the servlet has no name value.
    Servlet dispatcherServlet = getMessageDispatcherServlet(webFacets);
    return dispatcherServlet == null ? null : dispatcherServlet.getServletName().getStringValue();
  }

  /**
   * For a servlet named "ws", this looks for WEB-INF/ws-servlet.xml in each web facet of the
   * servlet's module. A missing tag, no module or a blank name yields an empty set.
   */
  @NotNull
  public static Set<XmlFile> getMessageDispatcherServletContexts(@NotNull final Servlet servlet) {
    final Set<XmlFile> appFiles = new HashSet<XmlFile>();
    final XmlTag tag = servlet.getXmlTag();
    if (tag != null) {
      final Module module = ModuleUtil.findModuleForPsiElement(tag);
      if (module != null) {
        final String servletName = servlet.getServletName().getStringValue();
        // A blank name would build a path such as "WEB-INF/-servlet.xml", so such servlets are
        // skipped.
        if (!StringUtil.isEmptyOrSpaces(servletName)) {
          final String relativePath = getApplicationContextRelativePath(servletName);
          for (WebFacet webFacet : WebFacet.getInstances(module)) {
            // The path is resolved against this facet's web directories; the set drops duplicates
            // when several facets reach the same file.
            final WebDirectoryElement element = WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject()).findWebDirectoryElementByPath(relativePath, webFacet);
            if (element != null) {
              final PsiFile psiFile = element.getOriginalFile();
              // Only XML files that the Spring manager recognizes as bean files are kept.
              if (psiFile instanceof XmlFile && SpringManager.getInstance(module.getProject()).isSpringBeans((XmlFile)psiFile)) {
                appFiles.add((XmlFile)psiFile);
              }
            }
          }
        }
      }
    }
    
    return appFiles;
  }
  
  @NotNull
  public static String getApplicationContextRelativePath(@NotNull String servletName) {
    // For example, "ws" becomes "WEB-INF/ws-servlet.xml".
    return "WEB-INF/" + getApplicationContextFileName(servletName);
  }
                                              
  @NotNull
  public static String getApplicationContextFileName(@NotNull String servletName) {
    return servletName + "-servlet.xml";
  }

  public static boolean isSpringWebServiceBeansDefined(final DomFileElement<Beans> fileElement) {
    final Module module = fileElement.getModule();
    if (module != null) {
      // Uses the local model of this one file, so beans defined only in other context files are
      // not seen.
      final LocalXmlModel springModel = SpringManager.getInstance(module.getProject()).getLocalSpringModel(fileElement.getFile());
      if (springModel != null) {
        // The endpoint search runs only when no WSDL definition bean is found.
        return isWsdlDefinitionDefined(springModel) || isEndpointsDefined(springModel);
      }
    }

    return false;
  }

  private static boolean isWsdlDefinitionDefined(@NotNull ProcessingSpringModel springModel) {
    // Counts beans whose class is WsdlDefinition or inherits from it.
    return springModel.findBeansByPsiClassWithInheritance("org.springframework.ws.wsdl.WsdlDefinition").size() > 0;
  }

  private static boolean isEndpointsDefined(@NotNull ProcessingSpringModel springModel) {
    return springModel.findBeansByPsiClassWithInheritance("org.springframework.ws.server.endpoint.PayloadEndpoint").size() > 0;
  }

  @Nullable
  public static LookupElement createLookupElementFor(@NotNull final String s, @Nullable final PsiFile target) {
    // With a null target the item has no icon and empty type text; otherwise it shows the file's
    // icon and name.
    return LookupElementBuilder.create(s).setIcon(target == null ? null : target.getIcon(0)).setTypeText(target == null ? "" : target.getName());
  }

  public static boolean isEndpointMappingProperty(final GenericDomValue value) {
    // Delegates to SpringUtils with the property name "mappings" and the
    // AbstractMapBasedEndpointMapping class.
    return SpringUtils.isSpecificProperty(value, "mappings", "org.springframework.ws.server.endpoint.mapping.AbstractMapBasedEndpointMapping");
  }

  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddressingInputActions(@NotNull final Module module) {
    return collectWebServiceAddressingActions(module, "input");
  }

  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddressingOutputActions(@NotNull final Module module) {
    return collectWebServiceAddressingActions(module, "output");
  }

  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddressingActions(@NotNull final Module module,
                                                                          @NotNull final String tagLocalname) {
    // Matches WSDL-namespace "input" or "output" tags and reads their Action attribute from the
    // WS-Addressing WSDL namespace.
    return collectWebServiceAddressingElements(module, tagLocalname,
                                               "http://schemas.xmlsoap.org/wsdl/", "Action",
                                               "http://www.w3.org/2006/05/addressing/wsdl");
  }

  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddresses(@NotNull final Module module) {
    // Matches SOAP "address" tags and reads their unqualified location attribute.
    return collectWebServiceAddressingElements(module, "address", "http://schemas.xmlsoap.org/wsdl/soap/", "location", null);
  }

  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddressingElements(@NotNull final Module module,
                                                                            @NotNull final String tagLocalname,
                                                                            @NotNull final String tagNamespace,
                                                                            @NotNull final String attrName,
                                                                            @Nullable final String attrNamespace) {
    // Maps each attribute value to its attribute element; when the same value appears more than
    // once, the last tag visited wins.
    final Map<String, PsiElement> actions = new HashMap<String, PsiElement>();
    for (XmlFile xmlFile : getWsdlFiles(module)) {
      xmlFile.acceptChildren(new XmlRecursiveElementVisitor() {
        @Override
        public void visitXmlTag(final XmlTag tag) {
          // getNamespace returns the resolved namespace URI, so any prefix used in the file
          // matches.
          if (tag.getLocalName().equals(tagLocalname) && tag.getNamespace().equals(tagNamespace)) {
            final XmlAttribute attribute;
            // A null attribute namespace selects the plain-name lookup.
            if (attrNamespace == null) {
              attribute = tag.getAttribute(attrName);
            }
            else {
              attribute = tag.getAttribute(attrName, attrNamespace);
            }

            if (attribute != null) {
              final String inputAction = attribute.getValue();
              // Blank values are dropped rather than mapped.
              if (!StringUtil.isEmptyOrSpaces(inputAction)) {
                actions.put(inputAction, attribute);
              }
            }
          }
          else {
            // Children are descended into only for tags that do not match, so matching tags nested
            // inside a matching tag are never found.
            super.visitXmlTag(tag);
          }
        }
      });
    }
    return actions;
  }

  @NotNull
  public static Set<XmlFile> getWsdlFiles(@NotNull final Module module) {
    final Project project = module.getProject();
    final CachedValuesManager manager = CachedValuesManager.getManager(project);
    // The provider runs only when no valid cached set exists; it is called again after one of its
    // dependencies changes.
    final Set<XmlFile> files = manager.getCachedValue(module, WSDL_FILES_KEY, new CachedValueProvider<Set<XmlFile>>() {
      public Result<Set<XmlFile>> compute() {
        return findWsdlFiles(module);
      }
    }, false);
    // A null cached value is replaced by an empty set, so callers can iterate without a null
    // check.
    return files == null ? Collections.<XmlFile>emptySet() : files;
  }

  @NotNull
  private static CachedValueProvider.Result<Set<XmlFile>> findWsdlFiles(@NotNull final Module module) {
    final ArrayList<Object> dependencies = new ArrayList<Object>();
    // These dependencies make the cache recompute when project roots or virtual files change, such
    // as when WSDL files are added or removed.
    dependencies.add(ProjectRootManager.getInstance(module.getProject()) );
    dependencies.add(VirtualFileManager.getInstance());
    final Set<XmlFile> wsdls = new HashSet<XmlFile>();
    // Searches by ".wsdl" extension within the module and its dependencies scope.
    for (VirtualFile file : FilenameIndex.getAllFilesByExt(module.getProject(), "wsdl", GlobalSearchScope.moduleWithDependenciesScope(module))) {
      final PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(file);
      // Files whose PSI is not XML, or which have no PSI, are skipped.
      if (psiFile instanceof XmlFile) {
        wsdls.add((XmlFile)psiFile);
      }
    }
    
    return new CachedValueProvider.Result<Set<XmlFile>>(wsdls, dependencies.toArray());
  }

  @Nullable
  public static ParamValue getContextConfigurationParam(@NotNull final Servlet servlet) {
    // Walks up from the servlet to its enclosing web-app element; null if there is none.
    final WebApp app = servlet.getParentOfType(WebApp.class, false);
    if (app != null) {
      for (ParamValue param : app.getContextParams()) {
        // Returns the first context param whose name equals the provider's constant, or null when
        // none matches.
        if (SpringWebServicesContextParamsProvider.CONTEXT_CONFIGURATION_PARAM_NAME.equals(param.getParamName().getValue())) {
          return param;
        }
      }
    }
    
    return null;
  }
}
