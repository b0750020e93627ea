package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.util.JavaeeIcons;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * Base for web application artifact types (archive and exploded), bound to the web facet type: classes go to WEB-INF/classes and
 * libraries to WEB-INF/lib.
 */
public abstract class WebApplicationArtifactType extends JavaeeArtifactTypeBase {
  protected WebApplicationArtifactType(@NonNls String id, String title, boolean isArchive) {
    // Binds these artifact types to the web facet type.
    super(id, title, isArchive, WebFacet.ID);
  }

  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.WEB_MODULE_SMALL;
  }

  public String getDefaultPathFor(@NotNull PackagingElementOutputKind kind) {
    // Jars go to /WEB-INF/lib and classes to /WEB-INF/classes, where a servlet container looks for
    // them.
    return kind.containsJarFiles() ? "/WEB-INF/lib" : "/WEB-INF/classes";
  }
}
