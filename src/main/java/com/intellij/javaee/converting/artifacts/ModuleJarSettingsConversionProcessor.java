/*
 * Turns a module's BuildJarSettings component into a plain jar artifact. It reads the jar URL and
 * the main class. When a containerInfo element is present, it builds an artifact root holding a
 * jar element and fills the jar through JarPackagingProcessor. That processor gathers classpath
 * entries and may pick a source directory, which are then used to update the manifest. The
 * artifact is handed to JarPackagingConverter, and the component is detached whether or not
 * containerInfo was present.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;
import com.intellij.openapi.util.JDOMExternalizer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.packaging.impl.artifacts.ArtifactState;
import com.intellij.packaging.impl.elements.ManifestFileUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ModuleJarSettingsConversionProcessor extends ConversionProcessor<ModuleSettings> {
  private final JarPackagingConverter myConverter;
  @NonNls private static final String ELEMENT_CONTAINER_INFO = "containerInfo";
  @NonNls private static final String BUILD_JAR_SETTINGS_COMPONENT_NAME = "BuildJarSettings";
  @NonNls private static final String JAR_URL_ATTRIBUTE = "jarUrl";
  @NonNls private static final String MAIN_CLASS_ATTRIBUTE = "mainClass";

  public ModuleJarSettingsConversionProcessor(JarPackagingConverter converter) {
    myConverter = converter;
  }

  public boolean isConversionNeeded(ModuleSettings moduleSettings) {
    return moduleSettings.getComponentElement(BUILD_JAR_SETTINGS_COMPONENT_NAME) != null;
  }

  public void process(ModuleSettings moduleSettings) throws CannotConvertException {
    final Element component = moduleSettings.getComponentElement(BUILD_JAR_SETTINGS_COMPONENT_NAME);
    if (component == null) return;

    final String jarPath = VfsUtil.urlToPath(JDOMExternalizer.readString(component, JAR_URL_ATTRIBUTE));
    String mainClass = JDOMExternalizer.readString(component, MAIN_CLASS_ATTRIBUTE);
    // An empty main class becomes null, so only a real class name can trigger a manifest update
    // below.
    if (StringUtil.isEmpty(mainClass)) {
      mainClass = null;
    }

    Element packaging = component.getChild(ELEMENT_CONTAINER_INFO);
    if (packaging != null) {
      String jarName = PathUtil.getFileName(jarPath);
      // An empty file name, as when the URL ends in a slash, falls back to the module name; module
      // "core" gives "core.jar".
      if (jarName.length() == 0) {
        jarName = moduleSettings.getModuleName() + ".jar";
      }
      final Element root = PackagingConversionUtil.createArtifactRoot();
      final Element jar = PackagingConversionUtil.getOrCreateChild(root, jarName, true);
      // The jar element is the processor's root and the artifact root is its external element.
      JarPackagingProcessor processor = new JarPackagingProcessor(jar, root, moduleSettings, myConverter);
      PackagingConversionUtil.processPackagingElements(packaging, moduleSettings, myConverter.getContext(), processor);
      final ArtifactState state = new ArtifactState();
      // Module "core" gives the artifact name "core:jar".
      state.setName(moduleSettings.getModuleName() + ":jar");
      state.setRootElement(root);
      final String outputPath = PathUtil.getParentPath(jarPath);
      // An empty parent path leaves the output path unset. Otherwise module macros in it are
      // expanded.
      if (outputPath.length() > 0) {
        state.setOutputPath(myConverter.expandModuleMacros(outputPath, moduleSettings));
      }
      state.setArtifactType("plain");

      final List<String> classpath = processor.getClasspath();
      File dir = processor.getSourceDir();
      // The manifest is touched only when there are classpath entries or a main class. The
      // processor's source directory is used first; if it has none, the first content root is
      // used.
      if (classpath != null || mainClass != null) {
        if (dir == null) {
          dir = ContainerUtil.getFirstItem(moduleSettings.getContentRoots(), null);
          if (dir != null) {
            // When the content root is used, its META-INF/MANIFEST.MF is also copied into the
            // jar's manifest directory, so the updated file ends up in the jar. Without any
            // directory, no manifest is written.
            final Element parent = PackagingConversionUtil.getOrCreateDirectory(jar, ManifestFileUtil.MANIFEST_DIR_NAME);
            PackagingConversionUtil.addFileCopy(parent, FileUtil.toSystemIndependentName(dir.getAbsolutePath()) + "/" + "META-INF/MANIFEST.MF", null);
          }
        }
        if (dir != null) {
          PackagingConversionUtil.updateManifestFile(dir, classpath, mainClass);
        }
      }

      myConverter.addArtifact(state);
    }
    // Detaching removes the old component from the module settings.
    component.detach();
  }


  /**
   * Places module outputs in the jar and keeps the classpath list and source directory that the
   * converting method reads once packaging is processed.
   */
  private static class JarPackagingProcessor extends ContainerElementProcessorBase<JarPackagingConverter> {
    private List<String> myClasspath;
    private File mySourceDir;

    private JarPackagingProcessor(Element root, final Element external, ModuleSettings moduleSettings, JarPackagingConverter context) {
      super(root, external, moduleSettings, context);
    }

    @Override
    public void processModuleLink(@NotNull String moduleName, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod) {
      addToClasspath(packagingMethod, outputPath);

      Element parent = PackagingConversionUtil.getOrCreateParent(myRoot, myExternal, outputPath, packagingMethod);
      PackagingConversionUtil.addModuleOutput(parent, moduleName);

      // The source directory is chosen only when the module's own output is copied into the jar
      // root, that is, when the output path has an empty file name such as "/". It is the module's
      // first source root.
      if (packagingMethod == PackagingMethod.COPY_FILES && PathUtil.getFileName(outputPath).length() == 0 && moduleName.equals(myModuleSettings.getModuleName())) {
        mySourceDir = ContainerUtil.getFirstItem(myModuleSettings.getSourceRoots(false), null);
      }
    }

    public List<String> getClasspath() {
      return myClasspath;
    }

    public File getSourceDir() {
      return mySourceDir;
    }

    /**
     * The list is created on first request. Until then getClasspath returns null, which the caller
     * treats as having no classpath.
     */
    protected List<String> getOrCreateClasspath() {
      if (myClasspath == null) {
        myClasspath = new ArrayList<String>();
      }
      return myClasspath;
    }
  }
}
