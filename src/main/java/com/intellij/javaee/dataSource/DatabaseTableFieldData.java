package com.intellij.javaee.dataSource;

public interface DatabaseTableFieldData {
}
