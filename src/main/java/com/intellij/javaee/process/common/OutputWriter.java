/*
 * Writes XML documents to an output stream as UTF-8 text, one Base64-encoded document per line.
 * This is the counterpart of InputReader.getNextSource. It also offers a static factory for empty
 * DOM documents, backed by a DocumentBuilder that is created on first use and then shared.
 */
package com.intellij.javaee.process.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class OutputWriter {
  private static DocumentBuilder ourBuilder;

  /**
   * The builder is built once, on the first call, and the same instance is returned afterwards.
   */
  private static DocumentBuilder getBuilder() throws ParserConfigurationException {
    if (ourBuilder == null) {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      ourBuilder = factory.newDocumentBuilder();
    }
    return ourBuilder;
  }

  public static Document createDocument() throws JavaeeProcessUtilException {
    try {
      return getBuilder().newDocument();
    }
    catch (ParserConfigurationException e) {
      throw new JavaeeProcessUtilException(e);
    }
  }

  private final OutputStreamWriter myWriter;

  public OutputWriter(final OutputStream outputStream) throws IOException {
    myWriter = new OutputStreamWriter(outputStream, "UTF8");
  }

  /**
   * Serializes the DOM into any StreamResult with indentation on, creating a fresh Transformer for
   * each call.
   */
  public static void putDocument(StreamResult result, final Document document) throws JavaeeProcessUtilException {
    try {
      Source xmlSource = new DOMSource(document);
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      Transformer transformer = transformerFactory.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.transform(xmlSource, result);
    }
    catch (TransformerException e) {
      throw new JavaeeProcessUtilException(e);
    }
  }

  public void putDocument(final Document document) throws JavaeeProcessUtilException {
    try {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      final StreamResult result = new StreamResult(byteStream);

      putDocument(result,document);

      // The trailing newline ends the frame, so the reader's readLine sees exactly one document
      // per line; Base64 text has no newline of its own to break it.
      final String packet = Base64.encode(byteStream.toByteArray())+"\n";
      myWriter.write(packet);
      // Flushing after each document makes it reach the peer at once instead of waiting in the
      // writer's buffer.
      myWriter.flush();
    }
    catch (IOException e) {
      throw new JavaeeProcessUtilException(e);
    }
  }

  public void close() throws IOException {
    myWriter.close();
  }
}
