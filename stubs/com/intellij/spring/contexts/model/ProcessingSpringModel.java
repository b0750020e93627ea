// Stand-in for the host IDE (not rebuilt): com.intellij.spring.contexts.model.ProcessingSpringModel.
package com.intellij.spring.contexts.model;

public interface ProcessingSpringModel extends SpringModel {
}
