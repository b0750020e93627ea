package com.intellij.javaee.module.view.common.editor;

import com.intellij.facet.Facet;
import com.intellij.openapi.project.Project;

/**
 * The in-memory file that stands for a facet (its settings editor opens on it).
 */
public interface FacetAsVirtualFile {
  Facet findFacet();

  Facet getWrappedObject(Project project);
}
