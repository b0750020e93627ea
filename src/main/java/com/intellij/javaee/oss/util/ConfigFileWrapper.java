/*
 * Loads an XML file with JDOM and passes its root element to a subclass's doGet.
 */
package com.intellij.javaee.oss.util;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.JDOMUtil;

import java.io.File;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.Nullable;

public abstract class ConfigFileWrapper<T> extends ConfigBase {

  private static final Logger LOG = Logger.getInstance("#" + ConfigFileWrapper.class.getName());
  
  @Nullable
  public T get(final File paramsFile) {
     // A missing file, an unreadable file or malformed XML all give null, which callers cannot
     // tell apart from a null returned by doGet.
     if (!paramsFile.exists()) return null;
     try {
       final Document doc = JDOMUtil.loadDocument(paramsFile);
       return doGet(doc.getRootElement());
     }
     catch (JDOMException e) {
       LOG.debug(e);
     }
     catch (IOException e) {
       LOG.debug(e);
     }
     return null;
  }

  @Nullable
  protected abstract T doGet(final Element rootElement) throws JDOMException;
}
