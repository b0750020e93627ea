package com.intellij.javaee;

public class JavaeePersistenceDescriptorsConstants {
}
