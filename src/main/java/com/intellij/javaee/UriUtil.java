package com.intellij.javaee;

public class UriUtil {
}
