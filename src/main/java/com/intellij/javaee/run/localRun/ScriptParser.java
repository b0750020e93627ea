/*
 * Splits one text field into a script path and its parameters, or holds an already-split pair;
 * combine joins them back with a single space.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.openapi.util.io.FileUtil;

import java.io.File;

public class ScriptParser {
  private final String myPath;
  private final String myParameters;
  private final boolean myValid;

  public ScriptParser(final String path, final String parameters) {
    myPath = path;
    myParameters = parameters;
    myValid = true;
  }

  /**
   * Scans from the end, trying the whole text first and then the text before each space, so the
   * longest prefix naming an existing file wins; for "/opt/my app/run.sh -x" the prefix "/opt/my
   * app/run.sh" matches and the parameters are "-x". With no match the object is invalid and the
   * whole trimmed text is the path.
   */
  public ScriptParser(final String script) {
    final int length = script.length();
    for (int i = length; i >= 0; i--) {
      // The i == length test comes first, so charAt is never called at the end index.
      if (i == length || script.charAt(i) == ' ') {
        final String pathValue = FileUtil.toSystemDependentName(script.substring(0, i).trim());
        final File file = new File(pathValue);
        if (file.exists()) {
          myPath = pathValue;
          myParameters = script.substring(i).trim();
          myValid = true;
          return;
        }
      }
    }

    myPath = script.trim();
    myParameters = "";
    myValid = false;
  }

  public String combine() {
    return myPath + " " + myParameters;
  }

  public String getParameters() {
    return myParameters;
  }

  public String getPath() {
    return myPath;
  }

  public boolean isValid() {
    return myValid;
  }
}
