// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.GroupNames.
package com.intellij.codeInsight.daemon;

public interface GroupNames {
  String JAVAEE_GROUP_NAME = "Java EE issues";
  String EJB_GROUP_NAME = "EJB";
}
