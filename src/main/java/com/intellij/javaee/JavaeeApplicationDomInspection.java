/*
 * Inspection that runs the basic DOM element checks on JavaeeApplication XML models, listed in the
 * Java EE inspection group under a display name from J2EEBundle.
 */
package com.intellij.javaee;

import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationDomInspection extends BasicDomElementsInspection<JavaeeApplication> {
  public JavaeeApplicationDomInspection() {
    super(JavaeeApplication.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.xml.display.name");
  }

  @NonNls
  @NotNull
  public String getShortName() {
    // A fixed, non-localized string that stays the same whatever the display name is.
    return "JavaeeApplicationDomInspection";
  }
}
