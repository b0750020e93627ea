package com.intellij.j2ee.openapi.impl;

public class JavaeeDomFileDescription<T> {
}
