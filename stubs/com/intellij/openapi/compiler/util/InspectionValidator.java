// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.util.InspectionValidator.
package com.intellij.openapi.compiler.util;

public class InspectionValidator {
}
