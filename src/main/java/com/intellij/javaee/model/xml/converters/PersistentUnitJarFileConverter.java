package com.intellij.javaee.model.xml.converters;

public class PersistentUnitJarFileConverter {
}
