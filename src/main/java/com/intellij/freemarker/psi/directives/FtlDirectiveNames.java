/*
 * Directive names as written in templates without the leading "#", compared against
 * getDirectiveName by directive classes; FtlAssignDirective, for example, uses GLOBAL and LOCAL to
 * pick its assignment type.
 */
package com.intellij.freemarker.psi.directives;

import org.jetbrains.annotations.NonNls;

public interface FtlDirectiveNames {
  @NonNls String MACRO = "macro";
  @NonNls String FUNCTION = "function";

  @NonNls String NOESCAPE = "noescape";
  @NonNls String ELSE = "else";
  @NonNls String ELSEIF = "elseif";
  @NonNls String IF = "if";

  @NonNls String SWITCH = "switch";
  @NonNls String ESCAPE = "escape";

  @NonNls String FTL = "ftl";
  @NonNls String CASE = "case";
  @NonNls String DEFAULT = "default";
  @NonNls String FALLBACK = "fallback";
  @NonNls String ATTEMPT = "attempt";
  @NonNls String RECOVER = "recover";
  @NonNls String INCLUDE = "include";
  @NonNls String IMPORT = "import";
  @NonNls String NESTED = "nested";
  @NonNls String RETURN = "return";
  @NonNls String GLOBAL = "global";
  @NonNls String LOCAL = "local";
  @NonNls String FOREACH = "foreach";
}
