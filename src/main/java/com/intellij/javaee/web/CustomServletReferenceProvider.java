package com.intellij.javaee.web;

public interface CustomServletReferenceProvider {
}
