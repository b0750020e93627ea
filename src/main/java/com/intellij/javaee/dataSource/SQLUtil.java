package com.intellij.javaee.dataSource;

public class SQLUtil {
}
