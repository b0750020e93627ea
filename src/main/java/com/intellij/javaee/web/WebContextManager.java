package com.intellij.javaee.web;

public interface WebContextManager {
}
