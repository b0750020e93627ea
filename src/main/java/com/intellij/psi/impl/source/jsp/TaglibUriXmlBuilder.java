/*
 * Streams a tag library descriptor through NanoXmlUtil and picks out its URI, short name and
 * version. The URI is the text of taglib/uri, facelet-taglib/namespace or
 * facelet-taglib/library-class. Parsing stops at the end of the first such element, or at any
 * element outside a taglib or facelet-taglib root, so later content is never read. Callers read
 * the getters once parsing has ended.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.util.xml.NanoXmlUtil;

import java.io.Reader;

import org.jetbrains.annotations.NonNls;

public class TaglibUriXmlBuilder extends NanoXmlUtil.BaseXmlBuilder {
  @NonNls private static final String TAGLIB_TAG = "taglib";
  @NonNls private static final String FACELET_TAGLIB_TAG = "facelet-taglib";
  @NonNls private static final String URI_TAG = "uri";
  @NonNls private static final String NAMESPACE_TAG = "namespace";
  @NonNls private static final String LIBRARY_CLASS_TAG = "library-class";

  private static final String TAGLIB_URI_LOCATION = NanoXmlUtil.createLocation(new String[]{TAGLIB_TAG,URI_TAG});
  private static final String FACELET_NAMESPACE_LOCATION = NanoXmlUtil.createLocation(new String[]{FACELET_TAGLIB_TAG,NAMESPACE_TAG});
  private static final String FACELET_NAMESPACE_LOCATION2 = NanoXmlUtil.createLocation(new String[]{FACELET_TAGLIB_TAG,LIBRARY_CLASS_TAG});

  private static final String TAGLIB_LOCATION = NanoXmlUtil.createLocation(new String[]{TAGLIB_TAG});
  private static final String FACELET_LOCATION = NanoXmlUtil.createLocation(new String[]{FACELET_TAGLIB_TAG});

  private String myUri;
  /**
   * Set once the root element is taglib or facelet-taglib.
   */
  private boolean myTagLib;
  /**
   * Distinct from myUri: it is true even for an empty URI element.
   */
  private boolean myUriFound;

  private String myShortName;
  private String myVersion;

  public void addPCData(Reader reader, String systemID, int lineNr) throws Exception {
    super.addPCData(reader, systemID, lineNr);

    if (isInUri()) {
      myUri = readText(reader).trim();
    } else {
      final String location = getLocation();
      // Compared against literal paths such as taglib.short-name, matching both hyphenated and
      // unhyphenated element names. These fields are filled only under a taglib root and only if
      // they come before the URI, because parsing ends there.
      if (location.equals("taglib.short-name") || location.equals("taglib.shortname")) {
        myShortName = readText(reader).trim();
      } else if (location.equals("taglib.tlib-version") || location.equals("taglib.tlibversion")) {
        myVersion = readText(reader).trim();
      }
    }
  }

  public void startElement(String name, String nsPrefix, String nsURI, String systemID, int lineNr) throws Exception {
    super.startElement(name, nsPrefix, nsURI, systemID, lineNr);

    final String location = getLocation();
    // Only a root of exactly taglib or facelet-taglib marks the file as a tag library.
    if (location.equals(TAGLIB_LOCATION) || location.equals(FACELET_LOCATION)) {
      myTagLib = true;
    }
    
    // Any element outside those roots, including the root element of an unrelated XML file, stops
    // the parse at once, leaving myUriFound false.
    if (!location.startsWith(TAGLIB_LOCATION)  && !location.startsWith(FACELET_LOCATION)) stop();
  }

  public void endElement(final String name, final String nsPrefix, final String nsURI) throws Exception {
    // Runs before super.endElement, so the location still points at the URI element. A URI element
    // with no text still counts as found, with the URI set to an empty string.
    if (isInUri()) {
      myUriFound = true;
      if (myUri == null) myUri = "";
      stopAfterUriFound();
    }
    super.endElement(name, nsPrefix, nsURI);
  }

  protected static void stopAfterUriFound() {
      stop();
  }

  private boolean isInUri() {
    return getLocation().equals(TAGLIB_URI_LOCATION) ||
           getLocation().equals(FACELET_NAMESPACE_LOCATION) ||
           getLocation().equals(FACELET_NAMESPACE_LOCATION2);

  }

  public boolean isTagLib() {
    return myTagLib;
  }

  public boolean isUriFound() {
    return myUriFound;
  }

  public String getUri() {
    return myUri;
  }

  public String getShortName() {
    return myShortName;
  }

  public String getVersion() {
    return myVersion;
  }
}
