package com.intellij.jsf.ui.editors;

public interface BasicFacesEditor {
}
