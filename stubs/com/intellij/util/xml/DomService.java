// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomService.
package com.intellij.util.xml;

public interface DomService {
  static com.intellij.util.xml.DomService getInstance() { return new DomService() {}; }

  default ModelMerger createModelMerger() {
    return new com.intellij.util.xml.impl.ModelMergerImpl();
  }
  default com.intellij.psi.xml.XmlFile getContainingFile(DomElement element) {
    return DomUtil.getFile(element);
  }
}
