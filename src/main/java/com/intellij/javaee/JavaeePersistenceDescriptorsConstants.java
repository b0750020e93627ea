/*
 * Holds metadata for the JPA descriptors persistence.xml and orm.xml. Both are placed in META-INF,
 * each has versions 1.0 and 2.0 tied to template files, and new files default to version 1.0.
 */
package com.intellij.javaee;

import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

/**
 * The JPA descriptors: persistence.xml and the object/relational mapping file orm.xml.
 */
public class JavaeePersistenceDescriptorsConstants {
  private static final ConfigFileVersion[] PERSISTENCE_XML_VERSIONS = {
    new ConfigFileVersion("1.0", "persistence.1.0.xml"), new ConfigFileVersion("2.0", "persistence.2.0.xml")};

  public static final ConfigFileMetaData PERSISTENCE_XML_META_DATA =
    new ConfigFileMetaData("Persistence Descriptor", "persistence.xml", "META-INF", PERSISTENCE_XML_VERSIONS, PERSISTENCE_XML_VERSIONS[0],
                           false, true, false);

  private static final ConfigFileVersion[] ORM_XML_VERSIONS = {
    new ConfigFileVersion("1.0", "orm.1.0.xml"), new ConfigFileVersion("2.0", "orm.2.0.xml")};

  /**
   * Index 0 makes 1.0 the default here too; the three boolean flags are the reverse of those for
   * persistence.xml.
   */
  public static final ConfigFileMetaData ORM_XML_META_DATA =
    new ConfigFileMetaData("Object/Relational Mapping Descriptor", "orm.xml", "META-INF", ORM_XML_VERSIONS, ORM_XML_VERSIONS[0], true, false,
                           true);

  private JavaeePersistenceDescriptorsConstants() {
  }
}
