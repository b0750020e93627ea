/*
 * Base artifact type for EJB artifacts, tied to the EJB facet, with a shared icon and a rule for
 * where packaged output goes by default.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.openapi.util.IconLoader;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class EjbArtifactType extends JavaeeArtifactTypeBase {
  /**
   * Loaded once and shared by every EJB artifact type instance.
   */
  private static final Icon ICON = IconLoader.getIcon("/icons/javaee/ejb_artifact.png", JavaeeIcons.class);

  protected EjbArtifactType(final @NonNls String id,
                            final String title, boolean isArchive) {
    super(id, title, isArchive, EjbFacet.ID);
  }

  @Override
  @NotNull
  public Icon getIcon() {
    return ICON;
  }

  @Override
  public String getDefaultPathFor(@NotNull final PackagingElementOutputKind kind) {
    // Output made of jar files gets no default location (null). Every other kind, such as class
    // directories, goes to the root "/".
    return kind.containsJarFiles() ? null : "/";
  }
}
