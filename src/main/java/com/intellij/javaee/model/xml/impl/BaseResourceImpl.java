/*
 * Supplies ResourceReference values: the description comes from the first of the descriptions,
 * while authentication type and shareability are always null values here.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.javaee.model.xml.Description;
import com.intellij.javaee.model.xml.ResourceReference;
import com.intellij.util.xml.GenericValue;

import java.util.List;

public abstract class BaseResourceImpl extends ResourceGroupImpl implements ResourceReference {
  public abstract List<Description> getDescriptions();

  public GenericValue<String> getDescription() {
    // An empty list yields the null instance instead of failing on get(0).
    if(getDescriptions().size() == 0)
      return GenericValueImpl.nullInstance();

    return GenericValueImpl.getInstance(getDescriptions().get(0).getValue());
  }

  public GenericValue<ResAuth> getAuthenticationType() {
    return GenericValueImpl.nullInstance();
  }

  public GenericValue<Boolean> isShareable() {
    return GenericValueImpl.nullInstance();
  }

}
