// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.ValidationResult.
package com.intellij.facet.ui;

public class ValidationResult {
}
