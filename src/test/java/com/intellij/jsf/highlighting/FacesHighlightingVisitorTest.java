package com.intellij.jsf.highlighting;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FacesHighlightingVisitorTest {
  @Test
  void onlyTextThatConvertsToNothingIsUnresolved() {
    assertTrue(FacesHighlightingVisitor.isUnresolved("com.acme.Missing", null));
    assertFalse(FacesHighlightingVisitor.isUnresolved("com.acme.Bean", "resolved"));
    assertFalse(FacesHighlightingVisitor.isUnresolved("  ", null));
    assertFalse(FacesHighlightingVisitor.isUnresolved(null, null));
  }
}
