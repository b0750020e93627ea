// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.Template.
package com.intellij.codeInsight.template;

import java.util.ArrayList;
import java.util.List;

/** A live template: text segments and variables; its text is the segments with each variable's name in place. */
public class Template {
  private final StringBuilder myText = new StringBuilder();
  private final List<String> myVariables = new ArrayList<>();
  private boolean myToReformat;
  private boolean myToIndent;
  private boolean myToShortenLongNames;

  public void addTextSegment(String text) {
    myText.append(text);
  }

  public void addVariable(String name, Expression expression, Expression defaultValueExpression, boolean isAlwaysStopAt) {
    myVariables.add(name);
    myText.append('$').append(name).append('$');
  }

  public void addVariableSegment(String name) {
    myText.append('$').append(name).append('$');
  }

  public void addEndVariable() {
    myText.append("$END$");
  }

  public String getText() { return myText.toString(); }

  public List<String> getVariables() { return myVariables; }

  public void setToReformat(boolean toReformat) { myToReformat = toReformat; }

  public void setToIndent(boolean toIndent) { myToIndent = toIndent; }

  public void setToShortenLongNames(boolean toShorten) { myToShortenLongNames = toShorten; }

  public boolean isToReformat() { return myToReformat; }
}
