package com.intellij.jpa.actions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

/**
 * "Generate entity listener methods" for the class at the editor's caret. The stand-in host has
 * no member chooser, so nothing is generated there: the entry point exists for the callers
 * (quick fixes, the add-listener intention) that run it after positioning the editor.
 */
public class GenerateEntityListenerMethods {
  public void actionPerformedImpl(final Project project, final Editor editor) {
    if (project == null || editor == null) return;
  }
}
