// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.InspectionManager.
package com.intellij.codeInspection;

public interface InspectionManager {
}
