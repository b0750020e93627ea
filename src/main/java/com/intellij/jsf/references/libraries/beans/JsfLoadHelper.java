package com.intellij.jsf.references.libraries.beans;

public class JsfLoadHelper {
}
