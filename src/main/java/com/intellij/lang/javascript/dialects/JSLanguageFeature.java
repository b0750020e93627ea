/*
 * Enumerates JavaScript language features, each with a readable description that serves as its
 * string form; E4X has no description.
 */
package com.intellij.lang.javascript.dialects;

public enum JSLanguageFeature {
  E4X,
  FOR_EACH("For each statements"),
  LET_DEFINITIONS("Let definitions"),
  YIELD_GENERATORS("Generators"),
  ARRAY_COMPREHENSIONS("Array comprehensions"),
  LET_SCOPE("Let statements"),
  DESTRUCTURING_ASSIGNMENT("Destructuring assignments"),
  EXPRESSION_CLOSURES("Expression closures"),
  GENERATOR_EXPRESSIONS("Generator expressions"),
  ACCESSORS("Getters and setters"),
  ARROW_FUNCTIONS("Arrow functions syntax");

  private final String myDescr;

  JSLanguageFeature() {
    this(null);
  }

  JSLanguageFeature(final String description) {
    this.myDescr = description;
  }

  /**
   * Falls back to the constant name when no description was given, so E4X prints "E4X".
   */
  public String toString() {
    return myDescr == null ? super.toString() : myDescr;
  }
}
