package com.intellij.rt.jasper2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Reads the output of the Jasper runner process line by line. */
public class LineReader {
  private final BufferedReader myReader;

  public LineReader(InputStream inputStream) {
    // UTF-8 to match the runner's output stream.
    myReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
  }

  /** The next line without its line terminator; null at the end of the stream or when reading fails. */
  public String getNextLine() {
    try {
      return myReader.readLine();
    }
    catch (IOException e) {
      // For callers, a failed read looks the same as the end of the output.
      return null;
    }
  }
}
