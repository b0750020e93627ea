/*
 * Reads a line-based stream in which each line is one Base64-encoded XML document, and hands each
 * one back as an InputSource for DocumentReader. It also holds the single XPath instance that
 * DocumentReader uses for all its queries. The line framing matches what OutputWriter.putDocument
 * writes.
 */
package com.intellij.javaee.process.common;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;

public class InputReader {
  private static final XPath ourXPath = XPathFactory.newInstance().newXPath();
  private final BufferedReader myReader;

  public static XPath getXPath() {
    return ourXPath;
  }

  public InputReader(final InputStream inputStream) throws IOException {
    myReader = new BufferedReader(new InputStreamReader(inputStream, "UTF8"));
  }

  public InputSource getNextSource() throws IOException {
    final String encodedRequest = myReader.readLine();
    // readLine returns null only at end of stream, so null here tells the caller there are no more
    // documents.
    if (encodedRequest == null) {
      return null;
    }
    final byte[] bytes = Base64.decode(encodedRequest);
    return new InputSource(new ByteArrayInputStream(bytes));
  }

  public void close() throws IOException {
    myReader.close();
  }
}
