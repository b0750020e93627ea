/*
 * Keeps an application.xml descriptor in step with the facets packaged inside an application
 * artifact. processIncludedArtifacts walks the artifact layout and maps each nested facet's path
 * (used as the module uri) and its XML-safe id. checkDescriptor matches those maps against the
 * descriptor's modules and reports facets that are missing or have a wrong uri. Its quick fix
 * rewrites the descriptor inside a write command through updateModuleElements. The public
 * addModules collects facets the same way and appends a module entry for each one.
 */
package com.intellij.javaee.application;

import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.context.DefaultWebModuleContextProvider;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.model.xml.application.JavaeeModule;
import com.intellij.javaee.model.xml.application.Web;
import com.intellij.javaee.ui.packaging.JavaeeApplicationArtifactType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesElementType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ArtifactRootElement;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.ArtifactProblemQuickFix;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import com.intellij.psi.PsiFile;
import com.sun.org.apache.xml.internal.utils.XMLChar;

import gnu.trove.THashMap;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeDescriptorUtil {

  @Nullable
  public static String getContextRoot(@Nullable String moduleWebUri, @NotNull JavaeeApplication javaeeApplication) {
    return DefaultWebModuleContextProvider.getContext(javaeeApplication, moduleWebUri);
  }

  public static void checkDescriptor(final JavaeeApplication root, final CompositePackagingElement<?> rootElement, ArtifactProblemsHolder manager,
                               final JavaeeApplicationArtifactType artifactType) {
    // uri2Facet starts with every packaged facet, and each facet the descriptor matches is
    // removed, so what remains is unregistered; facetId2Uri lets a module with a missing or wrong
    // uri still be matched by its id.
    final Map<String, JavaeeFacet> uri2Facet = new THashMap<String, JavaeeFacet>();
    final Map<String, String> facetId2Uri = new THashMap<String, String>();
    processIncludedArtifacts(rootElement, artifactType, uri2Facet, facetId2Uri, manager.getContext());
    final Map<String, Pair<JavaeeFacet, String>> id2CorrectUri = new THashMap<String, Pair<JavaeeFacet, String>>();

    for (JavaeeModule module : root.getModules()) {
      // The web uri is preferred, and the ejb value is used only when there is no web uri. The
      // remove call runs only for a non-null uri, thanks to short-circuiting.
      String uri = module.getWeb().getWebUri().getValue();
      if (uri == null) {
        uri = module.getEjb().getValue();
      }
      if (uri == null || uri2Facet.remove(uri) == null) {
        // Fallback by id. For example, module id 'm-Web' listed with uri 'old.war' while that
        // facet is packaged at 'web.war' yields id2CorrectUri {m-Web -> (facet, web.war)}. An id
        // whose facet was already matched finds nothing to remove and is skipped.
        final String id = module.getId().getValue();
        uri = facetId2Uri.get(id);
        if (uri != null) {
          final JavaeeFacet facet = uri2Facet.remove(uri);
          if (facet != null) {
            id2CorrectUri.put(id, Pair.<JavaeeFacet, String>create(facet, uri));
          }
        }
      }
    }
    if (!uri2Facet.isEmpty() || !id2CorrectUri.isEmpty()) {
      String message;
      // More than one problem in total gives a generic message. A single problem names its facet,
      // as unregistered if it remains in uri2Facet, or as having a wrong uri if it is in
      // id2CorrectUri.
      if (uri2Facet.size() + id2CorrectUri.size() > 1) {
        message = "Several facets aren't registered in 'application.xml'";
      }
      else if (uri2Facet.size() == 1) {
        message = JavaeeUtil.getFacetWithModuleNameDetailed(uri2Facet.values().iterator().next()) + " isn't registered in 'application.xml'";
      }
      else {
        message = JavaeeUtil.getFacetWithModuleNameDetailed(id2CorrectUri.values().iterator().next().getFirst()) + " has incorrect 'uri' tag in 'application.xml'";
      }
      manager.registerError(message, "application.xml-mismatches-artifact", null, new ArtifactProblemQuickFix() {
        // The fix uses the maps computed during this check and does nothing when the descriptor
        // has no containing file.
        public void performFix(final ArtifactEditorContext artifactEditorContext) {
          final PsiFile containingFile = root.getContainingFile();
          if (containingFile == null) return;
          new WriteCommandAction(artifactEditorContext.getProject(), containingFile) {
            protected void run(Result result) {
              updateModuleElements(uri2Facet, id2CorrectUri, root);
            }
          }.execute();
        }
      });
    }
  }

  private static void processIncludedArtifacts(final CompositePackagingElement<?> rootElement,
                                               final ArtifactType artifactType,
                                               final Map<String, JavaeeFacet> uri2Facet, final Map<String, String> facetId2Uri,
                                               final PackagingElementResolvingContext context) {
    final PackagingElementProcessor<JavaeeFacetResourcesPackagingElement> processor = new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
      public boolean process(@NotNull final JavaeeFacetResourcesPackagingElement element, @NotNull final PackagingElementPath path) {
        final JavaeeFacet facet = element.findFacet(context);
        CompositePackagingElement<?> parent = path.getLastParent();
        // Elements directly under the artifact root, application facets and elements whose facet
        // can't be resolved are skipped. A repeated path or facet id overwrites the earlier map
        // entry.
        if (parent != null && facet != null && !(facet instanceof JavaeeApplicationFacet) && !(parent instanceof ArtifactRootElement)) {
          // The leading '/' is trimmed, so a path like '/web.war' becomes the uri 'web.war'.
          final String uri = StringUtil.trimStart(path.getPathStringFrom("/", rootElement), "/");
          uri2Facet.put(uri, facet);
          final String id = getId(facet);
          facetId2Uri.put(id, uri);
        }
        // Returning true keeps the traversal going over the whole layout.
        return true;
      }
    };
    ArtifactUtil.processPackagingElements(rootElement, JavaeeFacetResourcesElementType.getInstance(), processor, context, true, artifactType);
  }

  /**
   * First rewrites the uri of each listed module whose id has a corrected path: the web uri for
   * web facets, the ejb value otherwise. Modules without an id are skipped. It then appends
   * entries for facets no module matched.
   */
  private static void updateModuleElements(Map<String, JavaeeFacet> uri2Facet, final Map<String, Pair<JavaeeFacet, String>> id2CorrectUri, final JavaeeApplication root) {
    for (final JavaeeModule module : root.getModules()) {
      final String id = module.getId().getValue();
      if (id == null) continue;
      final Pair<JavaeeFacet, String> pair = id2CorrectUri.get(id);
      if (pair == null) continue;

      final String uri = pair.getSecond();
      if (pair.getFirst() instanceof WebFacet) {
        module.getWeb().getWebUri().setValue(uri);
      } else {
        module.getEjb().setValue(uri);
      }
    }
    addModules(uri2Facet, root);
  }

  /**
   * Collects facets from the artifact using the project's ArtifactManager resolving context, then
   * appends a module for every one of them without comparing against existing entries; the id map
   * is built and discarded.
   */
  public static void addModules(@NotNull final JavaeeApplication root, @NotNull Artifact artifact, @NotNull Project project) {
    final PackagingElementResolvingContext context = ArtifactManager.getInstance(project).getResolvingContext();
    final Map<String, JavaeeFacet> uri2Facet = new HashMap<String, JavaeeFacet>();
    processIncludedArtifacts(artifact.getRootElement(), artifact.getArtifactType(), uri2Facet, new HashMap<String, String>(), context);
    new WriteCommandAction(project, root.getContainingFile()) {
      protected void run(Result result) {
        addModules(uri2Facet, root);
      }
    }.execute();
  }

  private static void addModules(Map<String, JavaeeFacet> uri2Facet, final JavaeeApplication root) {
    for (Map.Entry<String, JavaeeFacet> entry : uri2Facet.entrySet()) {
      JavaeeModule module = root.addModule();
      final JavaeeFacet facet = entry.getValue();
      module.getId().setValue(getId(facet));
      final String uri = entry.getKey();
      // Web facets get the uri and a default context root, and EJB facets get the uri as their ejb
      // value; a facet of any other type gets only the id.
      if (facet instanceof WebFacet) {
        final Web web = module.getWeb();
        web.getWebUri().setValue(uri);
        web.getContextRoot().setValue(getDefaultContextRoot((WebFacet)facet));
      }
      else if (facet instanceof EjbFacet) {
        module.getEjb().setValue(uri);
      }
    }
  }

  @NotNull
  private static String getDefaultContextRoot(final WebFacet webFacet) {
    // Module and facet names are joined with no separator, so module 'shop' with facet 'Web' gives
    // 'shopWeb'.
    final String s = webFacet.getModule().getName() + webFacet.getName();
    return s;
  }

  public static String getId(final JavaeeFacet facet) {
    // Module name, '-', facet name, made XML-safe: 'shop' and 'Web Facet' give 'shop-Web_Facet'.
    return convertNameToXmlName(facet.getModule().getName() + "-" + facet.getName());
  }

  public static String convertNameToXmlName(final String baseName) {
    final StringBuilder builder = new StringBuilder(baseName.length());
    for (int i = 0; i < baseName.length(); i++) {
      char c = baseName.charAt(i);
      // && binds tighter than ||, so the first character must be a valid name start and every
      // character must be a valid name character. Each failing character becomes '_' and the
      // length is kept: '1a b' gives '_a_b', and an empty name gives an empty result.
      if (i == 0 && !XMLChar.isNameStart(c) || !XMLChar.isName(c)) {
        c = '_';
      }
      builder.append(c);
    }
    return builder.toString();
  }

}
