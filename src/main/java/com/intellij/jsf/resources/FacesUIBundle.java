package com.intellij.jsf.resources;

public class FacesUIBundle {
}
