/*
 * Set clause of an update statement, listing its assignments.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlSetClause extends QlClause {
  @NotNull List<QlSetAssignment> getSetAssignmentList();
}
