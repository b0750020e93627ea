/*
 * Detects a Java EE application in a project by matching files that have the application
 * descriptor's file name and an XML root tag "application". Each match is mapped to the Java EE
 * application facet type. The detector is identified by "javaee-app".
 */
package com.intellij.javaee.application.framework;

import com.intellij.framework.detection.FileContentPattern;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetConfiguration;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.javaee.framework.JavaeeFrameworkDetector;
import com.intellij.patterns.ElementPattern;
import com.intellij.util.indexing.FileContent;

import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationFrameworkDetector extends JavaeeFrameworkDetector<JavaeeApplicationFacet, JavaeeApplicationFacetConfiguration> {
  public JavaeeApplicationFrameworkDetector() {
    super("javaee-app");
  }

  @NotNull
  @Override
  public ElementPattern<FileContent> createSuitableFilePattern() {
    // A file must match both the name and the root tag, so a file with the right name but a
    // different root element is not detected.
    return FileContentPattern.fileContent().withName(DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA.getFileName()).xmlWithRootTag("application");
  }

  @Override
  public JavaeeApplicationFacetType getFacetType() {
    // The facet type comes from its registered singleton, not from a new instance.
    return JavaeeApplicationFacetType.getInstance();
  }
}
