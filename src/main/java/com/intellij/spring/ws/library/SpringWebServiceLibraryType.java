/*
 * Describes the downloadable Spring WebService library by name, ids, icon and a bundled versions
 * descriptor, and detects it by the presence of a Spring WS message class.
 */
package com.intellij.spring.ws.library;

import com.intellij.framework.library.DownloadableLibraryTypeBase;
import com.intellij.spring.SpringIcons;

import java.net.URL;

public class SpringWebServiceLibraryType extends DownloadableLibraryTypeBase {

  public SpringWebServiceLibraryType() {
    super("Spring WebService", "spring-ws", "spring-ws", SpringIcons.SPRING_ICON, new URL[]{SpringWebServiceLibraryType.class.getResource("/resources/versions/spring_ws.xml")});
  }

  @Override
  public String[] getDetectionClassNames() {
    return new String[]{"org.springframework.ws.WebServiceMessage"};
  }
}
