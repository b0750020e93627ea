/*
 * Wraps a signature directive as a callable type, with its macro flag and parameters taken from
 * the directive. Equality and hash code depend only on the directive, so two wrappers for one
 * directive are equal.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.variables.FtlCallableType;

public class FtlSignatureCallableType extends FtlCallableType {
  private final FtlSignatureDirective myDirective;

  public FtlSignatureCallableType(FtlSignatureDirective directive) {
    // A directive that is not a function counts as a macro.
    super(!directive.isFunction(), directive.getParameters());
    myDirective = directive;
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FtlSignatureCallableType)) return false;

    FtlSignatureCallableType that = (FtlSignatureCallableType)o;

    if (myDirective != null ? !myDirective.equals(that.myDirective) : that.myDirective != null) return false;

    return true;
  }

  public boolean isFunction() {
    return !isMacro();
  }

  public int hashCode() {
    return myDirective != null ? myDirective.hashCode() : 0;
  }

  public FtlSignatureDirective getDirective() {
    return myDirective;
  }
}
