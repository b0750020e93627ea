// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.beans.Props.
package com.intellij.spring.model.xml.beans;

import java.util.List;

public interface Props extends com.intellij.util.xml.DomElement {
  List<Prop> getProps();
}
