package com.intellij.jsf.yfilesGraph;

public class FacesPageGraphComponent {
}
