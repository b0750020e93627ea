package com.intellij.javaee;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class J2EEBundleTest {
  @Test
  void parametersAreFormattedIntoTheMessage() {
    assertEquals("Add web root: /web", J2EEBundle.message("add.web.root", "/web"));
  }

  @Test
  void messageWithoutParametersIsReturnedAsWritten() {
    assertEquals("Add web root: {0}", J2EEBundle.message("add.web.root"));
  }
}
