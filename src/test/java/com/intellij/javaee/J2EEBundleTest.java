package com.intellij.javaee;

import org.junit.jupiter.api.Test;

import java.util.MissingResourceException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class J2EEBundleTest {
  @Test
  void parametersAreFormattedIntoTheMessage() {
    assertEquals("Add web root: /web", J2EEBundle.message("add.web.root", "/web"));
  }

  @Test
  void messageWithoutParametersIsReturnedAsWritten() {
    assertEquals("Add web root: {0}", J2EEBundle.message("add.web.root"));
  }

  @Test
  void unknownKeyIsAnError() {
    assertThrows(MissingResourceException.class, () -> J2EEBundle.message("no.such.key.in.the.bundle"));
  }
}
