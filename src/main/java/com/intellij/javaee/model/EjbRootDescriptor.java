/*
 * Declares the known ejb-jar.xml versions, each tied to a template file, and the descriptor
 * metadata built from them.
 */
package com.intellij.javaee.model;

import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

/**
 * The EJB module deployment descriptor (META-INF/ejb-jar.xml); the version names are those of EjbDescriptorVersion.
 */
public interface EjbRootDescriptor {
  ConfigFileVersion[] EJB_JAR_VERSIONS = {
    new ConfigFileVersion("1.1", "ejb-jar.1.1.xml"), new ConfigFileVersion("2.0", "ejb-jar.2.0.xml"),
    new ConfigFileVersion("2.1", "ejb-jar.2.1.xml"), new ConfigFileVersion("3.0", "ejb-jar.3.0.xml"),
    new ConfigFileVersion("3.1", "ejb-jar.3.1.xml")};

  /**
   * Passes EJB_JAR_VERSIONS[3], the "3.0" entry, as the default version, so reordering the array
   * changes which version is the default.
   */
  ConfigFileMetaData EJB_JAR_META_DATA =
    new ConfigFileMetaData("EJB Module Deployment Descriptor", "ejb-jar.xml", "META-INF", EJB_JAR_VERSIONS, EJB_JAR_VERSIONS[3], false, true, false);
}
