/*
 * QL inspection that accepts only files whose QL model is an AbstractQlModel or a JpaScopeModel
 * and supplies the display name and short name, leaving the checks themselves to
 * AbstractQlInspection.
 */
package com.intellij.jpa.highlighting;

import com.intellij.jpa.AbstractQlModel;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.JpaScopeModel;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.model.QlModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JpaQlInspection extends AbstractQlInspection {

  protected boolean isFileAccepted(final QlFile qlFile) {
    final QlModel model = qlFile.getQlModel();
    return model instanceof AbstractQlModel || model instanceof JpaScopeModel;
  }

  @NotNull
  public String getDisplayName() {
    final String s = JpaMessages.message("inspection.javaee.persistence.ql.display.name");
    assert s != null;
    return s;
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "JpaQlInspection";
  }
}
