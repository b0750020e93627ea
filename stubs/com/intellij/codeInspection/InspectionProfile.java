// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.InspectionProfile.
package com.intellij.codeInspection;

public interface InspectionProfile {
}
