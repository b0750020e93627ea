package com.intellij.javaee.oss.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns an agent's libraries into class path entries: a file stays as it is, a folder is kept (as a
 * classes folder) together with the jars directly inside it.
 */
public class UrlCollector {
  public List<File> collectFiles(List<File> libraries) {
    final List<File> result = new ArrayList<File>();
    for (File library : libraries) {
      // Every library is kept, a folder as well as a file.
      result.add(library);
      // Only jars directly inside are added; listFiles gives null for a plain file, so a jar
      // library adds nothing more.
      final File[] jars = library.listFiles((dir, name) -> name.endsWith(".jar"));
      if (jars != null) {
        for (File jar : jars) {
          result.add(jar);
        }
      }
    }
    return result;
  }

  public URL[] collect(List<File> libraries) throws MalformedURLException {
    final List<File> files = collectFiles(libraries);
    final URL[] result = new URL[files.size()];
    for (int i = 0; i < result.length; i++) {
      // For an existing folder toURI ends the URL with a slash, which URLClassLoader needs to read
      // it as a classes folder.
      result[i] = files.get(i).toURI().toURL();
    }
    return result;
  }
}
