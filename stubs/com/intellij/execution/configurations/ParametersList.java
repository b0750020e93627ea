// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.ParametersList.
package com.intellij.execution.configurations;

public class ParametersList {
  private final java.util.List<String> myParameters = new java.util.ArrayList<String>();
  public void add(String parameter) {
    myParameters.add(parameter);
  }
  /**
   * Adds each whitespace-separated word of the text; a double-quoted part may hold whitespace and
   * loses its quotes.
   */
  public void addParametersString(String parameters) {
    if (parameters == null) return;
    final StringBuilder current = new StringBuilder();
    boolean inQuotes = false;
    boolean hasToken = false;
    for (char c : parameters.toCharArray()) {
      if (c == '"') {
        inQuotes = !inQuotes;
        hasToken = true;
      }
      else if (Character.isWhitespace(c) && !inQuotes) {
        if (hasToken) {
          myParameters.add(current.toString());
          current.setLength(0);
          hasToken = false;
        }
      }
      else {
        current.append(c);
        hasToken = true;
      }
    }
    if (hasToken) {
      myParameters.add(current.toString());
    }
  }
  public java.util.List<String> getList() {
    return myParameters;
  }
  /**
   * This stub adds nothing; the IDE class appends every given parameter to the list.
   */
  public void addAll(java.util.ArrayList p0) { }
  /**
   * Gives null in this stub, unlike the IDE class, which joins the parameters into one string.
   */
  public java.lang.String getParametersString() { return null; }
  public String[] getArray() {
    return myParameters.toArray(new String[myParameters.size()]);
  }
}
