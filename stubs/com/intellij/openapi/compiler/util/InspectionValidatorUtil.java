// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.util.InspectionValidatorUtil.
package com.intellij.openapi.compiler.util;

public class InspectionValidatorUtil {
}
