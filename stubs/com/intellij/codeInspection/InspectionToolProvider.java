// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.InspectionToolProvider.
package com.intellij.codeInspection;

public interface InspectionToolProvider {
  Class[] getInspectionClasses();
}
