package com.intellij.javaee.oss.util;

public class UrlCollector {
}
