// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.NanoXmlUtil.
package com.intellij.util.xml;

import com.intellij.psi.PsiFile;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import javax.xml.parsers.SAXParserFactory;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/** Streams an XML text to a builder (elements, attributes, text) without building a tree; a builder may stop the parse. */
public class NanoXmlUtil {
  public static String createLocation(String... tagNames) {
    return String.join(".", tagNames);
  }

  public static void parseFile(PsiFile psiFile, BaseXmlBuilder builder) {
    parse(new StringReader(psiFile.getText()), builder);
  }

  /** Parses until the end or until the builder stops; a malformed text ends the parse where it breaks. */
  public static void parse(Reader reader, final BaseXmlBuilder builder) {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.setValidating(false);
      // This stub parses with the JDK's SAX parser rather than NanoXML as the host does, so a
      // malformed text ends the parse at the first error.
      factory.newSAXParser().parse(new InputSource(reader), new DefaultHandler() {
        private final StringBuilder myText = new StringBuilder();
        private Locator myLocator;

        public void setDocumentLocator(Locator locator) {
          myLocator = locator;
        }

        private int line() {
          return myLocator == null ? -1 : myLocator.getLineNumber();
        }

        public InputSource resolveEntity(String publicId, String systemId) {
          return new InputSource(new StringReader(""));
        }

        private void flushText() throws Exception {
          if (myText.toString().trim().length() > 0) builder.addPCData(new StringReader(myText.toString()), null, line());
          myText.setLength(0);
        }

        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
          try {
            flushText();
            int colon = qName.indexOf(':');
            builder.startElement(localName.isEmpty() ? qName : localName, colon < 0 ? null : qName.substring(0, colon), uri, null, line());
            for (int i = 0; i < attributes.getLength(); i++) {
              String name = attributes.getQName(i);
              int c = name.indexOf(':');
              builder.addAttribute(c < 0 ? name : name.substring(c + 1), c < 0 ? null : name.substring(0, c), attributes.getURI(i),
                                   attributes.getValue(i), attributes.getType(i));
            }
          }
          catch (SAXException | RuntimeException e) {
            throw e;
          }
          catch (Exception e) {
            throw new SAXException(e);
          }
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
          try {
            flushText();
            int colon = qName.indexOf(':');
            builder.endElement(localName.isEmpty() ? qName : localName, colon < 0 ? null : qName.substring(0, colon), uri);
          }
          catch (SAXException | RuntimeException e) {
            throw e;
          }
          catch (Exception e) {
            throw new SAXException(e);
          }
        }

        public void characters(char[] ch, int start, int length) {
          myText.append(ch, start, length);
        }
      });
    }
    catch (ParserStoppedException ignored) {
    }
    catch (Exception ignored) {
      // a malformed text: what was read so far has been reported
    }
  }

  private static class ParserStoppedException extends RuntimeException {
  }

  /** A builder that tracks the path of open elements ("a.b.c", see createLocation). */
  public static class BaseXmlBuilder {
    private final List<String> myLocation = new ArrayList<String>();

    public void startElement(String name, String nsPrefix, String nsURI, String systemID, int lineNr) throws Exception {
      myLocation.add(name);
    }

    public void endElement(String name, String nsPrefix, String nsURI) throws Exception {
      myLocation.remove(myLocation.size() - 1);
    }

    public void addAttribute(String key, String nsPrefix, String nsURI, String value, String type) throws Exception {
    }

    public void addPCData(Reader reader, String systemID, int lineNr) throws Exception {
    }

    protected String getLocation() {
      return String.join(".", myLocation);
    }

    protected static String readText(Reader reader) throws IOException {
      StringBuilder result = new StringBuilder();
      char[] buffer = new char[1024];
      for (int n; (n = reader.read(buffer)) > 0; ) result.append(buffer, 0, n);
      return result.toString();
    }

    /** Ends the parse at once. */
    protected static void stop() {
      throw new ParserStoppedException();
    }
  }
}
