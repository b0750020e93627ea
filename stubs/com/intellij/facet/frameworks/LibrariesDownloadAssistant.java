// Stand-in for the host IDE (not rebuilt): com.intellij.facet.frameworks.LibrariesDownloadAssistant.
package com.intellij.facet.frameworks;

public interface LibrariesDownloadAssistant {
  /** The libraries that the version entry of a library list names (<version name="..."><jar name="..."/>), one per jar; none for an unlisted version. */
  static com.intellij.facet.ui.libraries.LibraryInfo[] getLibraryInfos(java.net.URL url, String version) {
    final java.util.List<com.intellij.facet.ui.libraries.LibraryInfo> infos = new java.util.ArrayList<com.intellij.facet.ui.libraries.LibraryInfo>();
    try (java.io.InputStream in = url.openStream()) {
      final org.w3c.dom.NodeList versions = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("version");
      for (int i = 0; i < versions.getLength(); i++) {
        final org.w3c.dom.Element entry = (org.w3c.dom.Element)versions.item(i);
        if (!entry.getAttribute("name").equals(version)) continue;
        final org.w3c.dom.NodeList jars = entry.getElementsByTagName("jar");
        for (int j = 0; j < jars.getLength(); j++) {
          final String jar = ((org.w3c.dom.Element)jars.item(j)).getAttribute("name");
          // Each info here holds only the jar name, given by toString; the IDE's library info also
          // records where to download it.
          infos.add(new com.intellij.facet.ui.libraries.LibraryInfo() {
            public String toString() { return jar; }
          });
        }
      }
    }
    catch (java.io.IOException | javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
      throw new IllegalArgumentException("cannot read the library list " + url, e);
    }
    return infos.toArray(new com.intellij.facet.ui.libraries.LibraryInfo[0]);
  }
}
