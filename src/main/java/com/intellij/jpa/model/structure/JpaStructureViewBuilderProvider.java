/*
 * Builds a structure view for XML files whose DOM root is a persistence-mappings element, and
 * returns null for every other file. It looks up the DOM file element for the file, checks the
 * type of its root, then hands the file to the DOM service's simple builder. It passes a function
 * that decides, for each DOM element, whether that element appears in the tree as a node, is
 * replaced by its children, or is left out.
 */
package com.intellij.jpa.model.structure;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.xml.XmlStructureViewBuilderProvider;
import com.intellij.javaee.model.xml.persistence.mapping.EmbeddableAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.NotNullFunction;
import com.intellij.util.ReflectionCache;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaStructureViewBuilderProvider implements XmlStructureViewBuilderProvider {

  @Nullable
  public StructureViewBuilder createStructureViewBuilder(@NotNull final XmlFile file) {
    final Project project = file.getProject();
    DomFileElement<DomElement> element = DomManager.getDomManager(project).getFileElement(file, DomElement.class);
    // The element is null when the file has no DOM model, so such files and files with a
    // non-mapping root get no JPA structure view.
    if (element != null && ReflectionCache.isInstance(element.getRootElement(), PersistenceMappings.class)) {
      return DomService.getInstance().createSimpleStructureViewBuilder(file, new NotNullFunction<DomElement, DomService.StructureViewMode>() {
        @NotNull
        public DomService.StructureViewMode fun(DomElement boundElement) {
          // Mappings, persistent objects, attributes and queries each become a node of their own.
          if (boundElement instanceof PersistenceMappings || boundElement instanceof PersistentObject ||
              boundElement instanceof PersistentAttribute || boundElement instanceof PersistenceQuery) {
            return DomService.StructureViewMode.SHOW;
          }
          else if (boundElement instanceof EmbeddableAttributes) {
            // The embeddable-attributes container gets no node itself, but its children are still
            // shown.
            return DomService.StructureViewMode.SHOW_CHILDREN;
          }
          else {
            // Every other DOM element is left out of the tree.
            return DomService.StructureViewMode.SKIP;
          }
        }
      });
    }
    else {
      return null;
    }
  }
}
