/*
 * Holds the descriptor metadata for web.xml and application.xml. Each entry pairs a display name,
 * a file name and its directory with the known versions, ties each version to its template file,
 * and picks one version as the default.
 */
package com.intellij.javaee;

import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

/**
 * The standard deployment descriptors of web and enterprise applications: file name, place and versions.
 */
public class DeploymentDescriptorsConstants {
  private static final ConfigFileVersion[] WEB_XML_VERSIONS = {
    new ConfigFileVersion("2.2", "web.2_2.xml"), new ConfigFileVersion("2.3", "web.2_3.xml"), new ConfigFileVersion("2.4", "web.2_4.xml"),
    new ConfigFileVersion("2.5", "web.2_5.xml"), new ConfigFileVersion("3.0", "web.3_0.xml")};

  /**
   * Index 3 picks "2.5" from the five web.xml versions as the default.
   */
  public static final ConfigFileMetaData WEB_XML_META_DATA =
    new ConfigFileMetaData("Web Module Deployment Descriptor", "web.xml", "WEB-INF", WEB_XML_VERSIONS, WEB_XML_VERSIONS[3], false, true, false);

  private static final ConfigFileVersion[] APPLICATION_XML_VERSIONS = {
    new ConfigFileVersion("1.2", "application.1.2.xml"), new ConfigFileVersion("1.3", "application.1.3.xml"),
    new ConfigFileVersion("1.4", "application.1.4.xml"), new ConfigFileVersion("5", "application.5.xml"),
    new ConfigFileVersion("6", "application.6.xml")};

  /**
   * Index 3 picks "5" from the five application.xml versions as the default.
   */
  public static final ConfigFileMetaData APPLICATION_XML_META_DATA =
    new ConfigFileMetaData("Java EE Application Deployment Descriptor", "application.xml", "META-INF", APPLICATION_XML_VERSIONS,
                           APPLICATION_XML_VERSIONS[3], false, true, false);

  /**
   * The private constructor means only the static constants are used.
   */
  private DeploymentDescriptorsConstants() {
  }
}
