package com.intellij.javaee.module.view.web;

public class WebFacetWebRootsPanel {
}
