// Stand-in for the host IDE (not rebuilt): com.intellij.profile.codeInspection.InspectionProjectProfileManager.
package com.intellij.profile.codeInspection;

public interface InspectionProjectProfileManager {
}
