package com.intellij.javaee.process.common;

public class DocumentWriter {
}
