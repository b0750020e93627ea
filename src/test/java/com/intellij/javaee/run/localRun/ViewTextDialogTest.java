package com.intellij.javaee.run.localRun;

import org.junit.jupiter.api.Test;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** The dialog a script panel opens to view the default script: the script's text, read-only, in a scroll area. */
class ViewTextDialogTest {
  @Test
  void showsTheTextReadOnly() {
    // The center panel is a scroll pane whose view is the text area; the casts fail if that layout
    // changes.
    final JTextArea text = (JTextArea)((JScrollPane)new ViewTextDialog("run.sh start", "Startup").createCenterPanel()).getViewport().getView();
    assertEquals("run.sh start", text.getText());
    assertFalse(text.isEditable());
  }
}
