package com.intellij.jsf.highlighting;

public class FacesHighlightingVisitor {
}
