/*
 * Keeps the parameters in a java.util.Properties. save writes them to a string with
 * Properties.store, and load parses such a string into a new map. Any IOException is wrapped in
 * JavaeeProcessUtilException.
 */
package com.intellij.javaee.oss.agent;

import com.intellij.javaee.process.common.JavaeeProcessUtilException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

/**
 * Saved in the properties text format, which escapes any name or value onto one line.
 */
public class ParametersMapImpl implements ParametersMap {
  private final Properties myParameters = new Properties();

  public String get(String name) {
    return myParameters.getProperty(name);
  }

  public void put(String name, String value) {
    // Properties.setProperty rejects a null name or value with a NullPointerException.
    myParameters.setProperty(name, value);
  }

  public String save() throws JavaeeProcessUtilException {
    final StringWriter writer = new StringWriter();
    try {
      // A null comment means store writes no comment line of its own, only its timestamp line,
      // which load skips.
      myParameters.store(writer, null);
    }
    catch (IOException e) {
      throw new JavaeeProcessUtilException(e);
    }
    return writer.toString();
  }

  public static ParametersMap load(String text) throws JavaeeProcessUtilException {
    final ParametersMapImpl result = new ParametersMapImpl();
    try {
      // Names missing from the text read back as null from get.
      result.myParameters.load(new StringReader(text));
    }
    catch (IOException e) {
      throw new JavaeeProcessUtilException(e);
    }
    return result;
  }
}
