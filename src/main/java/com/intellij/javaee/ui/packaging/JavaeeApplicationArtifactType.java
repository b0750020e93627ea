package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import com.intellij.util.JavaeeIcons;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * Base for enterprise application artifact types (archive and exploded), bound to the Java EE application facet type: libraries go
 * to /lib, other output to the root.
 */
public abstract class JavaeeApplicationArtifactType extends JavaeeArtifactTypeBase {
  protected JavaeeApplicationArtifactType(@NonNls String id, String title, boolean isArchive) {
    // Binds these artifact types to the Java EE application facet type.
    super(id, title, isArchive, JavaeeApplicationFacet.ID);
  }

  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.APP_MODULE_SMALL;
  }

  public String getDefaultPathFor(@NotNull PackagingElementOutputKind kind) {
    // Outputs that contain jars go to /lib; all other output goes to the archive root.
    return kind.containsJarFiles() ? "/lib" : "/";
  }

  /** The modules packed into the application's web applications and jars must find what they need at run time. */
  public void checkRootElement(@NotNull CompositePackagingElement<?> rootElement, @NotNull Artifact artifact, @NotNull ArtifactProblemsHolder manager) {
    // A new checker is made for each check and reports into the given holder.
    new EarArtifactDependenciesChecker(this, manager).processEar(rootElement);
  }
}
