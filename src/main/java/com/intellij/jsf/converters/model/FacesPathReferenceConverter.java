package com.intellij.jsf.converters.model;

public class FacesPathReferenceConverter {
}
