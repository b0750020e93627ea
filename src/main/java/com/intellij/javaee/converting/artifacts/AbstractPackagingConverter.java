package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.ProjectConverter;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.impl.artifacts.ArtifactState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

/**
 * Base of the converters that turn old packaging settings into artifacts: keeps the conversion
 * context, collects artifacts added with addArtifact and saves them when processing is finished.
 */
public abstract class AbstractPackagingConverter extends ProjectConverter {
  private final ConversionContext myContext;
  /**
   * Filled by addArtifact while modules are processed and saved together in
   * postProcessingFinished.
   */
  private final List<ArtifactState> myArtifacts = new ArrayList<ArtifactState>();

  protected AbstractPackagingConverter(ConversionContext context) {
    myContext = context;
  }

  public ConversionContext getContext() {
    return myContext;
  }

  public void addArtifact(ArtifactState state) {
    myArtifacts.add(state);
  }

  public List<ArtifactState> getArtifacts() {
    // The live list, not a copy; anything added to it is saved as well.
    return myArtifacts;
  }

  /** Saves the artifacts added with addArtifact. */
  public void postProcessingFinished() throws CannotConvertException {
    saveArtifacts(myArtifacts);
  }

  /** Hands the artifacts' stored forms to the context; nothing is saved for an empty collection. */
  protected void saveArtifacts(Collection<ArtifactState> artifacts) throws CannotConvertException {
    if (artifacts.isEmpty()) return;
    List<Element> elements = new ArrayList<Element>();
    for (ArtifactState artifact : artifacts) {
      elements.add(artifact.toElement());
    }
    myContext.saveArtifacts(elements);
  }

  /**
   * $MODULE_DIR$ becomes the module file's folder (with '/' separators); the context then expands
   * the project macros. "$MODULE_DIR$/out" for a module in /p/m gives "/p/m/out".
   */
  public String expandModuleMacros(String path, ModuleSettings moduleSettings) {
    File moduleFile = moduleSettings.getModuleFile();
    // Without a module file or its parent folder, $MODULE_DIR$ is left as it is for the context to
    // expand.
    if (moduleFile != null && moduleFile.getParentFile() != null) {
      // Replaces every occurrence, so a path may use $MODULE_DIR$ more than once.
      path = path.replace("$MODULE_DIR$", FileUtil.toSystemIndependentName(moduleFile.getParentFile().getAbsolutePath()));
    }
    return myContext.expandPath(path);
  }
}
