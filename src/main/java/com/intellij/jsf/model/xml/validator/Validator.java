package com.intellij.jsf.model.xml.validator;

public interface Validator {
}
