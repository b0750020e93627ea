/*
 * Checks that the staging editor builds its panel and that a reset followed by an apply leaves the
 * model's transport host id as it was.
 */
package com.intellij.javaee.oss.transport;

import com.intellij.javaee.module.Dom;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class SimpleRemoteStagingEditorTest {
  @Test
  void editorBuildsItsForm() {
    assertNotNull(new SimpleRemoteStagingEditor().getMainPanel());
  }

  /** The host of the server's settings stays chosen when the settings are applied again. */
  @Test
  void theModelsTransportHostIsKept() {
    // One-element array, so the getter and setter answers of the model can share and change the
    // same host.
    final String[] host = {"staging-host"};
    final SimpleRemoteServerModel model = Dom.of(SimpleRemoteServerModel.class, Map.of(
      "getTransportHostId", (Function<Object[], Object>)args -> host[0],
      "setTransportHostId", (Function<Object[], Object>)args -> host[0] = (String)args[0]));
    final SimpleRemoteStagingEditor editor = new SimpleRemoteStagingEditor();
    editor.resetEditorFrom(model);
    editor.applyEditorTo(model);
    assertEquals("staging-host", host[0]);
  }
}
