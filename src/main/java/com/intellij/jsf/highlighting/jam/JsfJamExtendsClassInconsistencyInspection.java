package com.intellij.jsf.highlighting.jam;

public interface JsfJamExtendsClassInconsistencyInspection {
}
