/*
 * Describes the downloadable Spring Data JPA library by its name, ids, the Spring icon and a
 * bundled versions descriptor. An existing library is recognized by the presence of the
 * JpaRepository class.
 */
package com.intellij.spring.data.library;

import com.intellij.framework.library.DownloadableLibraryTypeBase;
import com.intellij.spring.SpringIcons;

import java.net.URL;

public class SpringDataJpaLibraryType extends DownloadableLibraryTypeBase {

  public SpringDataJpaLibraryType() {
    super("Spring Data JPA", "spring-data-jpa", "spring-data-jpa", SpringIcons.SPRING_ICON,
          new URL[]{SpringDataJpaLibraryType.class.getResource("/resources/versions/spring_data-jpa.xml")});
  }

  public String[] getDetectionClassNames() {
    return new String[]{"org.springframework.data.jpa.repository.JpaRepository"};
  }
}
