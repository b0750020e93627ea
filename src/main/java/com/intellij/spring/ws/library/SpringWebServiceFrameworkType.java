/*
 * Registers Spring Web Services as a Spring library framework with id "spring-ws" and a display
 * name, backed by SpringWebServiceLibraryType as its downloadable library type.
 */
package com.intellij.spring.ws.library;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.spring.facet.SpringLibraryFrameworkType;

import org.jetbrains.annotations.NotNull;

public class SpringWebServiceFrameworkType extends SpringLibraryFrameworkType {

  public SpringWebServiceFrameworkType() {
    super("spring-ws");
  }

  @NotNull
  public String getPresentableName() {
    String springString = "Spring Web Services";
    if (null != springString) return springString;
    throw new IllegalStateException("@NotNull method com/intellij/spring/ws/library/SpringWebServiceFrameworkType.getPresentableName must not return null");
  }

  @Override
  protected Class<? extends DownloadableLibraryType> getLibraryTypeClass() {
    return SpringWebServiceLibraryType.class;
  }
}
