// Stand-in for the host IDE (not rebuilt): com.intellij.spring.contexts.model.XmlSpringModel.
package com.intellij.spring.contexts.model;

public interface XmlSpringModel extends ProcessingSpringModel {
}
