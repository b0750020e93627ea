package com.intellij.freemarker;

public class FreeMarkerBundle {
}
