/*
 * Reads values out of one XML document by XPath, starting from the root element named by the
 * caller. The constructor resolves "/"+rootNodeName against the InputSource once, using the shared
 * XPath from InputReader, and keeps that node. Every later lookup is a relative query against that
 * root. Parameters are child "param" elements whose "name" attribute holds the key and whose text
 * holds the value. Each XPathExpressionException is rethrown as JavaeeProcessUtilException.
 */
package com.intellij.javaee.process.common;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DocumentReader implements MethodParamProvider {
  private final Node myRoot;

  public DocumentReader(final InputSource source,String rootNodeName) throws JavaeeProcessUtilException {
    try {
      myRoot = (Node)InputReader.getXPath().evaluate("/"+rootNodeName, source, XPathConstants.NODE);
    }
    catch (XPathExpressionException e) {
      throw new JavaeeProcessUtilException(e);
    }
  }

  public String getTopElement(final String elementName) throws JavaeeProcessUtilException {
    try {
      // Appending "/text()" and evaluating as a string yields the text of the first matching
      // child; when nothing matches, XPath string conversion of an empty node set gives "".
      return InputReader.getXPath().evaluate(elementName+"/text()", myRoot);
    }
    catch (XPathExpressionException e) {
      throw new JavaeeProcessUtilException(e);
    }
  }

  public String getParamValue(final String paramName) throws JavaeeProcessUtilException {
    return getNamedNode("param","name",paramName);
  }

  public void iterateParams(final ParamProcessor paramProcessor) throws JavaeeProcessUtilException {
    try {
      NodeList paramNodes = (NodeList)InputReader.getXPath().evaluate("param", myRoot, XPathConstants.NODESET);
      for (int i=0;i<paramNodes.getLength();++i) {
        final Node paramNode = paramNodes.item(i);
        // The name comes from the "name" attribute and the value from the element's whole text
        // content.
        paramProcessor.processParam(paramNode.getAttributes().getNamedItem("name").getTextContent(), paramNode.getTextContent() );
      }
    }
    catch (XPathExpressionException e) {
      throw new JavaeeProcessUtilException(e);
    }
  }

  public String getNamedNode(String elementName, String attrName, String attrValue) throws JavaeeProcessUtilException {
    // Builds an attribute predicate and reuses getTopElement, e.g. ("param","name","port") becomes
    // "param[@name='port']", then "param[@name='port']/text()".
    return getTopElement(elementName+"[@"+attrName+"='"+attrValue+"']");
  }

  public static interface ParamProcessor {
    void processParam(String name,String value);
  }
}
