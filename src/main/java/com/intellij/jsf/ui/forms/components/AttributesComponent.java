package com.intellij.jsf.ui.forms.components;

public class AttributesComponent {
}
