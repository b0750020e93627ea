// Stand-in for the host IDE (not rebuilt): com.intellij.profile.codeInspection.InspectionProjectProfileManager.
package com.intellij.profile.codeInspection;

/**
 * New objects each call, unlike the IDE's.
 */
public interface InspectionProjectProfileManager {
  static InspectionProjectProfileManager getInstance(com.intellij.openapi.project.Project project) { return new InspectionProjectProfileManager() { }; }
  default com.intellij.codeInspection.InspectionProfile getInspectionProfile() { return new com.intellij.codeInspection.InspectionProfile() { }; }
}
