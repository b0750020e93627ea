package com.intellij.jsf.generation;

public class FacesGenerationUtil {
}
