package com.intellij.javaee.web;

public interface CommonServletMapping<T> {
}
