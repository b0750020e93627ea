/*
 * Applies the shared query-language inspection to EJB QL, supplying its display name and short
 * name, and limits it to query files whose model is an EJB QL model.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.javaee.J2EEBundle;
import com.intellij.jpa.highlighting.AbstractQlInspection;
import com.intellij.jpa.ql.QlFile;
import com.intellij.openapi.module.EjbQlModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class EjbQlInspection extends AbstractQlInspection {
  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.ejb.ql.display.name");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "EjbQlInspection";
  }

  /**
   * A file whose model is null or of another kind fails the instanceof test and is not inspected.
   */
  protected boolean isFileAccepted(final QlFile qlFile) {
    return qlFile.getQlModel() instanceof EjbQlModel;
  }
}
