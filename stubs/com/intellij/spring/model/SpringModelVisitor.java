// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.SpringModelVisitor.
package com.intellij.spring.model;

import com.intellij.spring.model.xml.CommonSpringBean;

public abstract class SpringModelVisitor {
  protected boolean visitBean(CommonSpringBean bean) {
    return true;
  }
}
