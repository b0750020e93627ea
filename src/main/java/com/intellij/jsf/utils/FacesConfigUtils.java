package com.intellij.jsf.utils;

import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.UserDefinedFacesConfigs;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility methods for locating and recognizing faces configuration files.
 */
public class FacesConfigUtils {

  private FacesConfigUtils() {
  }

  /**
   * Gets faces-config.xml files associated with the facet.
   *
   * @param webFacet the web facet
   * @return the faces-config.xml files
   */
  public static Set<XmlFile> getConfigurationFiles(@NotNull final WebFacet webFacet) {
    // A set, because one file can be reached through several routes below (WEB-INF, web.xml and
    // user settings) and should appear once.
    final Set<XmlFile> result = new HashSet<XmlFile>();

    // get default config file
    final XmlFile config = getFacesConfigsFromWebInf(webFacet);
    if (config != null) {
      result.add(config);
    }

    // get defined in web.xml file

    result.addAll(getFacesConfigDefinedInWebXml(webFacet));

    // get resources
    result.addAll(getFacesConfigResources(webFacet.getModule()));
    // Tolerates a null module and a missing UserDefinedFacesConfigs, in which case it adds
    // nothing.
    result.addAll(getUserDefinedFacesConfigs(webFacet.getModule()));

    return result;
  }

  /**
   * Gets faces configuration from default location.
   *
   * @param webFacet web facet
   * @return the faces-config.xml file from location specified by the JSF specification
   */
  @Nullable
  public static XmlFile getFacesConfigsFromWebInf(final WebFacet webFacet) {
    return getXmlFileByRelativePath(webFacet, "WEB-INF/faces-config.xml");
  }


  /**
   * Gets  faces configurations from jar files
   *
   * @param module the module
   * @return the set of resource files
   */
  public static Collection<? extends XmlFile> getFacesConfigResources(final Module module) {
    final GlobalSearchScope moduleContentScope = GlobalSearchScope.moduleWithLibrariesScope(module);
    Collection<VirtualFile> facesConfigs = DomService.getInstance()
            .getDomFileCandidates(FacesConfig.class, module.getProject(), moduleContentScope);

    PsiManager manager = PsiManager.getInstance(module.getProject());

    List<XmlFile> resourceFiles = new ArrayList<XmlFile>();
    for (VirtualFile facesConfig : facesConfigs) {
      // "!/" separates a jar path from the entry path, so this keeps only
      // META-INF/faces-config.xml at the root of a jar. A same-named file elsewhere in the project
      // is skipped.
      if (facesConfig.getPath().endsWith("!/META-INF/faces-config.xml")) {
        PsiFile psiFile = manager.findFile(facesConfig);
        if (psiFile instanceof XmlFile) {
          resourceFiles.add((XmlFile) psiFile);
        }
      }

    }

    return resourceFiles;
  }

  /**
   * Gets faces-config.xml, the location of which is specified in the context parameter for web.xml.
   *
   * @param webFacet web facet
   * @return the configuration file locations
   */
  @NotNull
  public static List<XmlFile> getFacesConfigDefinedInWebXml(@NotNull final WebFacet webFacet) {
    final ParamValue jsfContextParameter = FacesConfigUtils.getJsfContextParameter(webFacet, "javax.faces.CONFIG_FILES");

    // With no parameter this returns an immutable empty list. The other paths return a fresh
    // ArrayList.
    if (jsfContextParameter == null) {
      return Collections.emptyList();
    }
    else {
      final List<XmlFile> result = new ArrayList<XmlFile>();
      final String contextParam = jsfContextParameter.getParamValue().getValue();
      if (StringUtil.isEmpty(contextParam)) {
        return result;
      }

      // The parameter value is comma-separated. Each entry is trimmed, and entries that do not
      // resolve to an XML file are silently dropped. For example, " /WEB-INF/a.xml,
      // /WEB-INF/b.xml" yields up to two files.
      final StringTokenizer tokenizer = new StringTokenizer(contextParam, ",");
      while (tokenizer.hasMoreTokens()) {
        final String path = tokenizer.nextToken().trim();
        final XmlFile facesConfig = getXmlFileByRelativePath(webFacet, path);
        if (facesConfig != null) {
          result.add(facesConfig);
        }
      }

      return result;
    }
  }

  private static List<XmlFile> getUserDefinedFacesConfigs(Module module) {
    final List<XmlFile> xmlFiles = new ArrayList<XmlFile>();
    if (module != null) {
      final UserDefinedFacesConfigs facesConfigs = UserDefinedFacesConfigs.getInstance(module);
      if (facesConfigs != null) {
        final List<VirtualFile> files = facesConfigs.getFiles();
        for (VirtualFile file : files) {
          final PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(file);
          if (psiFile instanceof XmlFile) {
            xmlFiles.add((XmlFile) psiFile);
          }
        }
      }
    }
    return xmlFiles;
  }

  /**
   * Gets the xml file by a path relative to the web directory of the facet.
   *
   * @param webFacet the web facet
   * @param path     relative path
   * @return the xml file if found
   */
  @Nullable
  public static XmlFile getXmlFileByRelativePath(@NotNull final WebFacet webFacet, final String path) {
    // The path is resolved against the facet's web directory first. The content-root lookup below
    // is used only in unit test mode and only when this finds nothing.
    final WebDirectoryElement element = WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject())
        .findWebDirectoryElementByPath(path, webFacet);
    if (element != null) {
      final PsiFile psiFile = element.getOriginalFile();
      if (psiFile instanceof XmlFile) {
        return (XmlFile)psiFile;
      }
    }

    // in unit test mode, fall back to looking the path up under the module content roots
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      final VirtualFile[] contentRoots = ModuleRootManager.getInstance(webFacet.getModule()).getContentRoots();
      for (final VirtualFile contentRoot : contentRoots) {
        final VirtualFile virtualFile = contentRoot.findFileByRelativePath(formatPath(path));
        if (virtualFile != null) {
          final PsiFile psiFile = PsiManager.getInstance(webFacet.getModule().getProject()).findFile(virtualFile);
          if (psiFile instanceof XmlFile) {
            return (XmlFile)psiFile;
          }
        }
      }
    }

    return null;
  }


  /**
   * Converts to a form findFileByRelativePath accepts: platform separators become '/', and one
   * leading slash is removed. For example, "/WEB-INF/faces-config.xml" becomes
   * "WEB-INF/faces-config.xml".
   */
  private static String formatPath(String path) {
    path = path.replace(File.separatorChar, '/').trim();
    if (path.startsWith("/")) {
      path = path.substring(1, path.length());
    }
    return path;
  }

  /**
   * Gets the named JSF context parameter.
   *
   * @param webFacet  the web facet
   * @param paramName parameter name
   * @return the named context parameter
   */
  @Nullable
  public static ParamValue getJsfContextParameter(final WebFacet webFacet, final String paramName) {
    // Returns null when the facet has no web.xml root. Otherwise it returns the first context
    // parameter whose name matches; later duplicates are ignored.
    final WebApp root = webFacet.getRoot();
    if (root == null) {
      return null;
    }
    final List<ParamValue> parameters = root.getContextParams();
    for (ParamValue param : parameters) {
      if (paramName.equals(param.getParamName().getValue())) {
        return param;
      }
    }

    return null;
  }

  /**
   * Checks whether the specified file is a faces configuration file.
   *
   * @param project the project
   * @param file the file
   * @return true if the file is a faces configuration file
   */
  public static boolean isFacesConfig(@NotNull final Project project, @NotNull final VirtualFile file) {
    final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    return psiFile instanceof XmlFile && isFacesConfig((XmlFile) psiFile);
  }

  /**
   * Checks whether the specified XML file is a faces configuration file.
   *
   * @param xmlFile the file
   * @return true if the file is a faces configuration file
   */
  public static boolean isFacesConfig(@NotNull final XmlFile xmlFile) {
    return FacesDomModelManager.getInstance(xmlFile.getProject()).isFacesConfig(xmlFile);
  }

  /**
   * Checks whether the file is faces-config.xml from jar files.
   *
   * @param xmlFile the file
   * @return true if the file is faces-config.xml from jar file
   */
  public static boolean isFacesConfigResource(@NotNull final XmlFile xmlFile) {
    return isFacesConfigResource(xmlFile.getVirtualFile());
  }

  /**
   * Checks whether the file is faces-config.xml from jar files.
   *
   * @param file the file
   * @return true if the file is faces-config.xml from jar file
   */
  public static boolean isFacesConfigResource(@Nullable final VirtualFile file) {
    // A cheap name check runs before any jar lookup.
    if (file == null || !file.getName().equals("faces-config.xml")) {
      return false;
    }
    if (file.getFileSystem() == JarFileSystem.getInstance()) {
      final VirtualFile jarVirtualFile = JarFileSystem.getInstance().getVirtualFileForJar(file);
      if (jarVirtualFile != null) {
        // The file counts only if it is the very entry META-INF/faces-config.xml under its jar's
        // root. A faces-config.xml in any other jar directory returns false.
        final VirtualFile jarRoot = JarFileSystem.getInstance().findFileByPath(jarVirtualFile.getPath() + "!/");
        return jarRoot != null && file.equals(jarRoot.findFileByRelativePath("META-INF/faces-config.xml"));

      }
    }
    return false;
  }

  /**
   * Gets faces-config dom model.
   *
   * @param file the faces-config file
   * @return the  facesConfig or null
   */
  @Nullable
  public static FacesConfig getFacesConfig(@NotNull final XmlFile file) {
    final DomFileElement<FacesConfig> fileElement = DomManager.getDomManager(file.getProject()).getFileElement(file, FacesConfig.class);
    // Null when the file has no FacesConfig DOM root, for example when it is some other kind of
    // XML.
    return fileElement == null ? null : fileElement.getRootElement();
  }

  @Nullable
  public static FacesConfig getFacesConfig(final Project project, final VirtualFile file) {
    final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    return psiFile instanceof XmlFile ? getFacesConfig((XmlFile) psiFile) : null;
  }
}
