// Stand-in for the host IDE (not rebuilt): com.intellij.spring.contexts.model.SpringModel.
package com.intellij.spring.contexts.model;

public interface SpringModel {
}
