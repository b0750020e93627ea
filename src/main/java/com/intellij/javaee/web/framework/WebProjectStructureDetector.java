/*
 * During project import from sources, finds directories holding web pages and turns them into
 * modules. `detectRoots` is called per directory. It marks a directory as a web root when any
 * direct child is an HTML/XHTML (static) or JSP/JSPX (dynamic) file. `setupProjectStructure` then
 * builds one module per root, but only if no other detector claimed roots.
 */
package com.intellij.javaee.web.framework;

import com.intellij.ide.util.importProject.ModuleDescriptor;
import com.intellij.ide.util.importProject.ProjectDescriptor;
import com.intellij.ide.util.projectWizard.importSources.DetectedProjectRoot;
import com.intellij.ide.util.projectWizard.importSources.ProjectFromSourcesBuilder;
import com.intellij.ide.util.projectWizard.importSources.ProjectStructureDetector;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.StdModuleTypes;
import com.intellij.openapi.module.WebModuleType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebProjectStructureDetector extends ProjectStructureDetector {

  @NotNull
  public DirectoryProcessingResult detectRoots(@NotNull File dir, @NotNull File[] children, @NotNull File base, @NotNull List<DetectedProjectRoot> result) {
    FileTypeManager fileTypeManager = FileTypeManager.getInstance();
    boolean hasStaticWeb = false;
    boolean hasDynamicWeb = false;
    for (File child : children) {
      FileType fileType = fileTypeManager.getFileTypeByFileName(child.getName());
      // The flags are OR-accumulated, so one matching child is enough. A folder with both
      // `index.html` and `page.jsp` sets both flags and is treated as dynamic.
      hasStaticWeb |= (fileType == StdFileTypes.HTML || fileType == StdFileTypes.XHTML);
      hasDynamicWeb |= (fileType == StdFileTypes.JSP || fileType == StdFileTypes.JSPX);
    }
    if (hasDynamicWeb || hasStaticWeb) {
      result.add(new WebProjectRoot(dir, hasDynamicWeb));
      // Once a directory is a web root its subdirectories are not scanned, so nested page folders
      // never become separate roots.
      return DirectoryProcessingResult.SKIP_CHILDREN;
    }
    return DirectoryProcessingResult.PROCESS_CHILDREN;
  }

  public void setupProjectStructure(@NotNull Collection<DetectedProjectRoot> roots,
                                    @NotNull ProjectDescriptor projectDescriptor,
                                    @NotNull ProjectFromSourcesBuilder builder) {
    // When other detectors found roots, this detector adds no modules at all.
    if (!builder.hasRootsFromOtherDetectors(this)) {
      List<ModuleDescriptor> modules = new ArrayList<ModuleDescriptor>();
      for (DetectedProjectRoot root : roots) {
        // The cast relies on every root in the collection having been created by `detectRoots`
        // here. Dynamic roots get a Java module, static-only roots a web module.
        ModuleType moduleType = ((WebProjectRoot)root).isDynamic() ? StdModuleTypes.JAVA : WebModuleType.getInstance();
        ModuleDescriptor moduleDescriptor = new ModuleDescriptor(root.getDirectory(), moduleType, Collections.emptyList());
        modules.add(moduleDescriptor);
      }
      // Replaces the descriptor's module list with one module per detected root, each with an
      // empty list of source roots.
      projectDescriptor.setModules(modules);
    }
  }

  /**
   * Detected root that remembers whether JSP content was seen; `isDynamic` drives the module type
   * chosen above.
   */
  private static class WebProjectRoot extends DetectedProjectRoot {
    private String myRootType;
    private final boolean myDynamic;

    public WebProjectRoot(@NotNull final File directory, final boolean dynamic) {
      super(directory);
      myDynamic = dynamic;
      // Display name shown for the root, either "Dynamic Web" or "Static Web".
      myRootType = (dynamic ? "Dynamic" : "Static") + " Web";
    }

    public boolean isDynamic() {
      return myDynamic;
    }

    @NotNull
    public String getRootTypeName() {
      return myRootType;
    }
  }
}
