package com.intellij.javaee.model.xml.persistence.mapping;

public interface SqlResultSetMapping {
}
