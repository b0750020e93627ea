/*
 * Static helpers for Java EE support: reading a deployment descriptor's root namespace and
 * description elements, finding resources and descriptor roots in a module, and building display
 * text for classes, facets, artifacts and annotation or XML objects. Most methods stand alone. The
 * tracker methods work through modification counters: installDomAndJamListeners raises one facet's
 * counter on DOM, PSI or descriptor changes, and getAllJavaeeFacetModificationTracker sums three
 * per-type counters. selectPath walks a tree asynchronously, matching one path level per expansion
 * callback.
 */
package com.intellij.javaee;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetFinder;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetManagerListener;
import com.intellij.facet.FacetModificationTrackingService;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.impl.FacetFinderImpl;
import com.intellij.facet.impl.FacetUtil;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.xml.Description;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileAdapter;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.DomChangeAdapter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"HardCodedStringLiteral"})
public class JavaeeUtil extends FacetUtil{

  @NonNls
  public static final String JAVAEE_FRAMEWORK_GROUP = "javaee";

  /**
   * Find the namespace of the the DeploymentDescriptor
   */
  @Nullable
  public static String getRootTagNS(@Nullable PsiFile psiFile, @NotNull String rootTagName) {
    // A null PsiFile fails the instanceof test, so null, non-XML and invalid files all give null.
    if (!(psiFile instanceof XmlFile) || !psiFile.isValid()) return null;

    final XmlDocument xmlDocument = ((XmlFile) psiFile).getDocument();
    if (xmlDocument == null) return null;
    final XmlTag rootTag = xmlDocument.getRootTag();
    // Only the local name is compared, so a prefixed root still matches. For example, rootTagName
    // "web-app" with root <web-app xmlns="..."> returns that namespace.
    if (rootTag == null || !rootTagName.equals(rootTag.getLocalName())) return null;
    return rootTag.getNamespace();
  }

  @Nullable
  public static VirtualFile findResource(final Module module, final String relativePath) {
    VirtualFile jarFile = null;
    final VirtualFile[] sourceRoots = ModuleRootManager.getInstance(module).getSourceRoots();
    // Source roots are tried in the order ModuleRootManager returns them. The first root
    // containing relativePath wins, and the result is null if none do.
    for (VirtualFile sourceRoot : sourceRoots) {
      jarFile = sourceRoot.findFileByRelativePath(relativePath);
      if (jarFile != null) {
        break;
      }
    }
    return jarFile;
  }

  @Nullable
  public static String getDescription(final DescriptionOwner descriptionOwner) {
    final List<Description> descriptions = descriptionOwner.getDescriptions();
    // Only the first description element is read; any later ones are ignored.
    return descriptions.isEmpty() ? null : descriptions.get(0).getValue();
  }

  public static void setDescription(final DescriptionOwner descriptionOwner, final String description) {
    final List<Description> descriptions = descriptionOwner.getDescriptions();
    // A null or empty text undefines every existing description element. Otherwise only the first
    // is overwritten, or a new one is added if there are none.
    if (StringUtil.isEmpty(description)) {
      for (final Description description1 : descriptions) {
        description1.undefine();
      }
    }
    else {
      if (descriptions.isEmpty()) {
        descriptionOwner.addDescription().setValue(description);
      }
      else {
        final Description description1 = descriptions.get(0);
        description1.setValue(description);
      }
    }
  }

  @NonNls
  public static final String GET_PREFIX = "get";
  @NonNls
  public static final String SET_PREFIX = "set";

  public static String suggestGetterName(final String memberName){
    // Upper-cases the first character, so "name" becomes "getName". memberName must be non-empty,
    // because substring(0, 1) throws on "".
    return GET_PREFIX + memberName.substring(0, 1).toUpperCase() + memberName.substring(1);
  }

  public static String suggestSetterName(final String memberName){
    return SET_PREFIX + memberName.substring(0, 1).toUpperCase() + memberName.substring(1);
  }

  // Annotations and annotation values give "@" plus the qualified name, XML tags and DOM elements
  // give "<name>", and anything else gives "unknown". For a DomElement, the extractor chooses
  // which element's XML name is shown; a null result gives "<unknown>".
  public static String getJavaeeObjectDescription(final Object javaeeObject, Function<DomElement, DomElement> domElementExtractor) {
    final String notAvailable = "unknown";
    String descrText;
    String elementName;
    DomElement domElement;
    if (javaeeObject instanceof PsiAnnotation) {
      final PsiAnnotation psiAnnotation = (PsiAnnotation)javaeeObject;
      elementName = psiAnnotation.getQualifiedName();
      if (elementName == null) {
        elementName = notAvailable;
      }
      descrText = "@" + elementName;
    }
    else if (javaeeObject instanceof XmlTag) {
      final XmlTag tag = ((XmlTag)javaeeObject);
      descrText = "<" + tag.getName() + ">";
    }
    else if (javaeeObject instanceof AnnotationGenericValue) {
      final PsiAnnotation annotation = ((AnnotationGenericValue)javaeeObject).getIdentifyingAnnotation();
      elementName = annotation != null ? annotation.getQualifiedName() : null;
      if (elementName == null) {
        elementName = notAvailable;
      }
      descrText = "@" + elementName;
    }
    else if (javaeeObject instanceof DomElement) {
      domElement = domElementExtractor.fun((DomElement) javaeeObject);
      elementName = domElement != null ? domElement.getXmlElementName() : notAvailable;
      descrText = "<" + elementName + ">";
    }
    else {
      descrText = notAvailable;
    }

    return descrText;
  }

  public static String getDefaultDescriptorPath(final ConfigFileMetaData deploymentDescriptorMetaData) {
    // For example, directory "WEB-INF" and file "web.xml" give "WEB-INF/web.xml".
    return deploymentDescriptorMetaData.getDirectoryPath() +'/' +deploymentDescriptorMetaData.getFileName();
  }

  @Nullable
  public static VirtualFile findExistingDescriptorRoot(final Module module, ConfigFileMetaData metaData) {
    final String path = metaData.getDirectoryPath();
    // Only the first path segment is used, so "META-INF/foo" gives parent "META-INF". A root
    // qualifies if it has a child with that name.
    final int idx = path.indexOf('/');
    final String parent = idx == -1? path : path.substring(0, idx);
    ModuleRootManager rootManager = ModuleRootManager.getInstance(module);

    final Condition<VirtualFile> cond = new Condition<VirtualFile>() {
      public boolean value(VirtualFile virtualFile) {
        return virtualFile.findChild(parent) != null;
      }
    };
    // Content roots are preferred over source roots. The result is null when no root of either
    // kind qualifies.
    final VirtualFile contentRoot = ContainerUtil.find(rootManager.getContentRoots(), cond);
    if (contentRoot != null) {
      return contentRoot;
    }
    return ContainerUtil.find(rootManager.getSourceRoots(), cond);
  }

  @Nullable
  public static String getClassPresentableText(final GenericValue<PsiClass> genericValue, final boolean showPackage, final boolean showName) {
    final PsiClass psiClass = genericValue.getValue();
    if (psiClass != null) {
      if (showPackage && showName) {
        return psiClass.getQualifiedName();
      }
      if (showName) {
        return psiClass.getName();
      }
      // The package comes from the containing directory, and is null if the file has no directory
      // or the directory maps to no package.
      final PsiDirectory directory = psiClass.getContainingFile().getContainingDirectory();
      final PsiPackage aPackage = directory == null ? null : JavaDirectoryService.getInstance().getPackage(directory);
      return aPackage == null ? null : aPackage.getQualifiedName();
    }
    final String value = genericValue.getStringValue();
    if (value != null) {
      if (showPackage && showName) return value;
      if (showName) return PsiNameHelper.getShortClassName(value);
      if (showPackage) {
        final int index = value.lastIndexOf('.');
        // A name with no dot, or only a leading dot (index below 1), has no package part and gives
        // "".
        return index < 1 ? "" : value.substring(0, index);
      }
    }
    // Also reached when the class is unresolved and both flags are false.
    return null;
  }

  public static ModificationTracker getAllJavaeeFacetModificationTracker(Project project) {

    // The cast requires the project's FacetFinder to be a FacetFinderImpl; any other
    // implementation throws ClassCastException here.
    final FacetFinderImpl finder = (FacetFinderImpl)FacetFinder.getInstance(project);
    return new ModificationTracker() {
      public long getModificationCount() {
        // The sum is recomputed on each call. A rise in any of the web, EJB or application facet
        // counters raises the total, so a changed sum means one of those facet sets changed.
        long modCount = 0;
        modCount += finder.getAllFacetsOfTypeModificationTracker(JavaeeApplicationFacet.ID).getModificationCount();
        modCount += finder.getAllFacetsOfTypeModificationTracker(WebFacet.ID).getModificationCount();
        modCount += finder.getAllFacetsOfTypeModificationTracker(EjbFacet.ID).getModificationCount();
        return modCount;
      }
    };
  }

  public static void fireFacetChanged(JavaeeFacet facet) {
    final Module module = facet.getModule();
    // Publishing is skipped once the module or its project is disposed.
    if (!module.isDisposed() && !module.getProject().isDisposed()) {
      module.getMessageBus().syncPublisher(FacetManager.FACETS_TOPIC).facetConfigurationChanged((com.intellij.facet.Facet)facet);
    }
  }

  public static String getFacetWithModuleNameDetailed(@NotNull JavaeeFacet facet) {
    return J2EEBundle.message("facet.0.in.module.1.text.detailed", facet.getName(), facet.getModule().getName());
  }

  public static String getFacetWithModuleName(@Nullable JavaeeFacet facet) {
    if (facet == null) return "";
    return J2EEBundle.message("facet.0.in.module.1.text", facet.getName(), facet.getModule().getName());
  }

  // An explicit typeName wins. Otherwise the type id, compared by identity, maps to war, ejb or
  // ear, and unknown types map to "". For example, module "shop" with WebFacet.ID gives "shop:war
  // exploded".
  public static String suggestArtifactName(@NotNull String moduleName, @Nullable String typeName, @NotNull final FacetTypeId<? extends JavaeeFacet> typeId) {
    String typeShort;
    if (typeName != null) {
      typeShort = typeName;
    }
    else if (typeId == WebFacet.ID) {
      typeShort = "war";
    }
    else if (typeId == EjbFacet.ID) {
      typeShort = "ejb";
    }
    else if (typeId == JavaeeApplicationFacet.ID) {
      typeShort = "ear";
    }
    else {
      typeShort = "";
    }
    return moduleName + ":" + typeShort + " exploded";
  }

  // Three sources raise the same facet counter: any DOM change in the project, not only this
  // facet's files; any PSI modification count change; and, if a container is given, descriptor
  // config changes. Every registration uses the facet as parent disposable, so each is removed
  // when the facet is disposed.
  public static void installDomAndJamListeners(final @NotNull Facet facet, final @Nullable ConfigFileContainer descriptorsContainer) {
    final Project project = facet.getModule().getProject();
    DomManager.getDomManager(project).addDomEventListener(new DomChangeAdapter() {
      protected void elementChanged(DomElement element) {
        FacetModificationTrackingService.getInstance(facet).incFacetModificationTracker(facet);
      }
    }, facet);
    facet.getModule().getProject().getMessageBus().connect(facet).subscribe(PsiModificationTracker.TOPIC, new PsiModificationTracker.Listener() {
      public void modificationCountChanged() {
        FacetModificationTrackingService.getInstance(facet).incFacetModificationTracker(facet);
      }
    });
    if (descriptorsContainer != null) {
      descriptorsContainer.addListener(new ConfigFileAdapter() {
        protected void configChanged(ConfigFile configFile) {
          FacetModificationTrackingService.getInstance(facet).incFacetModificationTracker(facet);
        }
      }, facet);
    }
  }

  // Each run matches path[idx] among the children of the last matched node, starting from the
  // root. The last entry is selected; any earlier match is expanded with this same runnable as the
  // callback. If an entry is not found, the walk stops silently.
  public static void selectPath(final AbstractTreeBuilder builder, final Object[] path) {
    if (builder.isDisposed()) return;
    final Runnable runnable = new Runnable() {
      // State kept across runs: idx is the next path index, and elem is the node whose children
      // are searched next, with null meaning the root.
      int idx;
      Object elem;
      Object toSelect;

      public void run() {
        final Object[] children =
          elem == null ? new Object[]{builder.getTreeStructure().getRootElement()} : builder.getTreeStructure().getChildElements(elem);
        toSelect = path[idx++];
        for (final Object child1 : children) {
          // SimpleNode wrappers are compared by their wrapped element, but the wrapper itself is
          // kept for select and for the next child lookup.
          final Object child = child1 instanceof SimpleNode ? ((SimpleNode)child1).getElement() : child1;
          if (Comparing.equal(child, toSelect)) {
            if (idx == path.length) {
              builder.select(child1);
            }
            else {
              elem = child1;
              builder.expand(child, this);
            }
            return;
          }
        }
      }
    };
    // The walk starts only after the pending tree update finishes.
    builder.queueUpdate().doWhenDone(runnable);
  }
}
