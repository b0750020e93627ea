/*
 * Helpers for Spring WS code insight: detecting endpoint classes through the JAM service, mapping
 * XML schema namespaces to their schema files, and mapping XPath namespace URIs to the prefix
 * attributes that declare them. The schema map is built from the XML namespace index and cached
 * per module. The prefix map is rebuilt on each call by walking every Spring model of the module,
 * and both maps are returned non-null.
 */
package com.intellij.spring.ws.util;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.SpringUtils;
import com.intellij.spring.model.xml.CommonSpringBean;
import com.intellij.spring.model.xml.beans.Prop;
import com.intellij.spring.model.xml.beans.SpringBaseBeanPointer;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.model.xml.beans.SpringProperty;
import com.intellij.spring.model.xml.beans.SpringPropertyDefinition;
import com.intellij.spring.ws.jam.SpringWebServiceEndpoint;
import com.intellij.spring.ws.model.ws.Namespace;
import com.intellij.spring.ws.model.ws.XpathEndpoints;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.xml.index.IndexedRelevantResource;
import com.intellij.xml.index.XmlNamespaceIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringWebServiceJamUtil {

  private SpringWebServiceJamUtil() {
  }

  /**
   * Asks the project's JAM service for an element of the endpoint metadata on this class; the
   * result is null when the class is not a recognized endpoint.
   */
  @Nullable
  public static SpringWebServiceEndpoint getEndpoint(@NotNull PsiClass aClass) {
    return (SpringWebServiceEndpoint)JamService.getJamService(aClass.getProject())
        .getJamElement(aClass, new JamMemberMeta[]{SpringWebServiceEndpoint.META});
  }

  public static boolean isEndpoint(@NotNull PsiClass aClass) {
    return getEndpoint(aClass) != null;
  }

  private static final Key<CachedValue<Map<String, VirtualFile>>> SCHEMAS_KEY = Key.create("spring ws schemas");
  private static final CachedValueProvider.Result<Map<String, VirtualFile>> EMPTY_MAP_RESULT = new CachedValueProvider.Result<Map<String, VirtualFile>>(Collections.<String, VirtualFile>emptyMap(), PsiModificationTracker.MODIFICATION_COUNT);

  @NotNull
  public static Map<String, VirtualFile> getSchemas(@NotNull final Module module) {
    final Project project = module.getProject();
    final CachedValuesManager manager = CachedValuesManager.getManager(project);
    // The provider runs only when no valid cached map exists, and computeSchemas supplies both the
    // map and the objects whose change invalidates it. A null cached value falls back to an empty
    // map.
    final Map<String, VirtualFile> bundle = manager.getCachedValue(module, SCHEMAS_KEY, new CachedValueProvider<Map<String, VirtualFile>>() {
      public Result<Map<String, VirtualFile>> compute() {
        return computeSchemas(module);
      }
    }, false);
    return bundle == null ? Collections.<String, VirtualFile>emptyMap() : bundle;
  }

  @NotNull
  private static CachedValueProvider.Result<Map<String, VirtualFile>> computeSchemas(@NotNull Module module) {
    // Maps each namespace to one schema file; if two indexed resources declare the same namespace,
    // the one seen later replaces the earlier.
    final Map<String, VirtualFile> map = new HashMap<String, VirtualFile>();
    final ArrayList<Object> dependencies = new ArrayList<Object>();
    // Root changes and virtual file changes invalidate the cache, and each schema's PSI file is
    // added below so that editing a schema does too.
    dependencies.add(ProjectRootManager.getInstance(module.getProject()));
    dependencies.add(VirtualFileManager.getInstance());
    final List<IndexedRelevantResource<String, String>> resources = XmlNamespaceIndex.getAllResources(module);
    for (IndexedRelevantResource<String, String> resource : resources) {
      final VirtualFile file = resource.getFile();
      final String namespace = resource.getValue();
      // Resources without a file or with a blank namespace are skipped and add no dependency.
      if (file != null && !StringUtil.isEmptyOrSpaces(namespace)) {
        map.put(namespace, file);
        final PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(file);
        if (psiFile != null) {
          dependencies.add(psiFile);
        }
      }
    }

    return new CachedValueProvider.Result<Map<String, VirtualFile>>(map, dependencies.toArray());
  }

  /**
   * Returns, per namespace URI, the attribute that declares its prefix rather than just the prefix
   * text.
   */
  public static Map<String, GenericAttributeValue<String>> getXPathNamespacePrefixes(@NotNull Module module) {
    Map<String, GenericAttributeValue<String>> prefixes = new com.intellij.util.containers.hash.HashMap<String, GenericAttributeValue<String>>();
    final Set<SpringModel> models = SpringManager.getInstance(module.getProject()).getAllModels(module);
    for (SpringModel model : models) {
      // The lookup includes subclasses of the adapter; a bean can be a plain bean definition or
      // the custom XpathEndpoints element, handled by the two branches below.
      final List<SpringBaseBeanPointer> pointers =
          model.findBeansByPsiClassWithInheritance("org.springframework.ws.server.endpoint.adapter.XPathParamAnnotationMethodEndpointAdapter");
      for (SpringBaseBeanPointer pointer : pointers) {
        final CommonSpringBean bean = pointer.getSpringBean();
        if (bean instanceof SpringBean) {
          // A plain bean declares prefixes as a props-valued namespaces property, with the key as
          // prefix and the value as URI; for example, key ns with value urn:orders yields an entry
          // from urn:orders to that key attribute.
          final SpringPropertyDefinition springProperty = SpringUtils.findPropertyByName(bean, "namespaces");
          if (springProperty instanceof SpringProperty) {
            for (Prop prop : ((SpringProperty)springProperty).getProps().getProps()) {
              final String prefix = prop.getKey().getStringValue();
              final String uri = prop.getStringValue();
              // Entries with a blank prefix or URI are dropped; because the map is keyed by URI, a
              // URI declared again in any model overwrites the prefix found earlier.
              if (!StringUtil.isEmptyOrSpaces(prefix) && !StringUtil.isEmptyOrSpaces(uri)) {
                prefixes.put(uri, prop.getKey());
              }
            }
          }
        } else if (bean instanceof XpathEndpoints) {
          // Namespace children of the custom element go through the same blank check and URI
          // keying, storing the prefix attribute itself.
          for (Namespace namespace : ((XpathEndpoints)bean).getNamespaces()) {
            final String prefix = namespace.getPrefix().getStringValue();
            final String uri = namespace.getUri().getStringValue();
            if (!StringUtil.isEmptyOrSpaces(prefix) && !StringUtil.isEmptyOrSpaces(uri)) {
              prefixes.put(uri, namespace.getPrefix());
            }
          }
        }
      }
    }
    return prefixes;
  }
}
