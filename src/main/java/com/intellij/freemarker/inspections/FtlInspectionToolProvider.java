/*
 * Supplies the platform with the seven FreeMarker inspection classes, including this package's
 * reference, file-reference and import-call inspections.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInspection.InspectionToolProvider;

public class FtlInspectionToolProvider implements InspectionToolProvider {
  public Class[] getInspectionClasses() {
    return new Class[]{
      FtlWellformednessInspection.class,
      FtlReferencesInspection.class,
      FtlFileReferencesInspection.class,
      FtlDeprecatedBuiltInsInspection.class,
      FtlTypesInspection.class,
      FtlCallsInspection.class,
      FtlImportCallInspection.class
    };
  }
}
