// Stand-in for the host IDE (not rebuilt): com.intellij.spring.contexts.model.SpringModel.
package com.intellij.spring.contexts.model;

import com.intellij.spring.model.xml.beans.SpringBaseBeanPointer;

import java.util.List;

public interface SpringModel {
  List<SpringBaseBeanPointer> findBeansByPsiClassWithInheritance(String className);
}
