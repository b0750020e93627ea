// Stand-in for the host IDE (not rebuilt): com.intellij.spring.contexts.model.LocalXmlModel.
package com.intellij.spring.contexts.model;

public interface LocalXmlModel extends XmlSpringModel {
}
