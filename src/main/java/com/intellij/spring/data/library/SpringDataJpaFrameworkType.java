/*
 * Declares the Spring Data JPA framework under the id spring-data-jpa with its display name, and
 * ties it to SpringDataJpaLibraryType as the library used to set it up.
 */
package com.intellij.spring.data.library;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.spring.facet.SpringLibraryFrameworkType;

import org.jetbrains.annotations.NotNull;

public class SpringDataJpaFrameworkType extends SpringLibraryFrameworkType {
  public SpringDataJpaFrameworkType() {
    super("spring-data-jpa");
  }

  @NotNull
  public String getPresentableName() {
    return "Spring Data JPA";
  }

  protected Class<? extends DownloadableLibraryType> getLibraryTypeClass() {
    return SpringDataJpaLibraryType.class;
  }
}
