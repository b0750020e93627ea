// Stand-in for the host IDE (not rebuilt): com.intellij.spring.SpringManager.
package com.intellij.spring;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.contexts.model.LocalXmlModel;
import com.intellij.spring.contexts.model.SpringModel;

import java.util.Collections;
import java.util.Set;

/**
 * The Spring models of a project; the stand-in's empty project has none.
 */
public class SpringManager {
  private static final SpringManager INSTANCE = new SpringManager();

  public static SpringManager getInstance(Project project) {
    return INSTANCE;
  }

  public SpringModel getSpringModelByFile(XmlFile file) {
    return null;
  }

  public LocalXmlModel getLocalSpringModel(XmlFile file) {
    return null;
  }

  public Set<SpringModel> getAllModels(Module module) {
    return Collections.emptySet();
  }

  public boolean isSpringBeans(XmlFile file) {
    return false;
  }
}
