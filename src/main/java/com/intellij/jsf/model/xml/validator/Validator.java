/*
 * Model of a validator: its id and its class name, both read as plain strings.
 */
package com.intellij.jsf.model.xml.validator;

import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.util.xml.GenericDomValue;

public interface Validator extends FacesPresentationElement {
  GenericDomValue<String> getValidatorId();

  GenericDomValue<String> getValidatorClass();
}
