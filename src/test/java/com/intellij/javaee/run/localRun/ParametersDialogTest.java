/*
 * Checks that ParametersDialog trims leading and trailing spaces from the VM and program parameter
 * lines it is given.
 */
package com.intellij.javaee.run.localRun;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ParametersDialogTest {
  @Test
  void scriptParametersDialogEditsBothParameterLines() {
    final ParametersDialog dialog = new ParametersDialog(" -Xmx512m ", "start  ");
    assertEquals("-Xmx512m", dialog.getVMParameters());
    assertEquals("start", dialog.getProgramParameters());
  }
}
