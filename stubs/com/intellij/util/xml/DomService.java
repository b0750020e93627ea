// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomService.
package com.intellij.util.xml;

public interface DomService {
  /**
   * A fresh instance per call, not the IDE's shared service.
   */
  static com.intellij.util.xml.DomService getInstance() { return new DomService() {}; }

  default ModelMerger createModelMerger() {
    return new com.intellij.util.xml.impl.ModelMergerImpl();
  }
  default com.intellij.psi.xml.XmlFile getContainingFile(DomElement element) {
    return DomUtil.getFile(element);
  }
  enum StructureViewMode { SHOW, SHOW_CHILDREN, SKIP }
  /** The stand-in host builds no structure views. */
  default com.intellij.ide.structureView.StructureViewBuilder createSimpleStructureViewBuilder(com.intellij.psi.xml.XmlFile file, com.intellij.util.Function<DomElement, StructureViewMode> modeProvider) { return null; }
  /** The stand-in host indexes no files. */
  default java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getDomFileCandidates(Class<? extends DomElement> description, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope) { return java.util.Collections.emptyList(); }
}
