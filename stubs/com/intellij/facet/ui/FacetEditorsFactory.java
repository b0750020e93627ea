// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetEditorsFactory.
package com.intellij.facet.ui;

public interface FacetEditorsFactory {
  static com.intellij.facet.ui.FacetEditorsFactory getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(FacetEditorsFactory.class); }
  /** A validator of the module's libraries; the stand-in host has no library downloads, so the module counts as set up. */
  default com.intellij.facet.ui.libraries.FacetLibrariesValidator createLibrariesValidator(com.intellij.facet.ui.libraries.LibraryInfo[] libraries, com.intellij.openapi.module.Module module, java.lang.String libraryName) {
    return new com.intellij.facet.ui.libraries.FacetLibrariesValidator() {
      public ValidationResult check() { return ValidationResult.OK; }
    };
  }
  /**
   * Gives null in this stub, where the IDE makes a validator.
   */
  default com.intellij.facet.ui.libraries.FacetLibrariesValidator createLibrariesValidator(com.intellij.facet.ui.libraries.LibraryInfo[] libraries, com.intellij.facet.ui.libraries.FacetLibrariesValidatorDescription description, FacetEditorContext context, FacetValidatorsManager validatorsManager) { return null; }
}
