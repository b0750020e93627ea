package com.intellij.javaee.oss.transport;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotNull;

class SimpleRemoteStagingEditorTest {
  @Test
  void editorBuildsItsForm() {
    assertNotNull(new SimpleRemoteStagingEditor().getMainPanel());
  }
}
