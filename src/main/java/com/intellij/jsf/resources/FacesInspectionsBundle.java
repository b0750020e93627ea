package com.intellij.jsf.resources;

public class FacesInspectionsBundle {
}
