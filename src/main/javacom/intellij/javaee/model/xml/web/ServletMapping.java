package com.intellij.javaee.model.xml.web;

public interface ServletMapping {
}
