package com.intellij.dsm;

public class DsmBundle {
}
