// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.Template.
package com.intellij.codeInsight.template;

import java.util.ArrayList;
import java.util.List;

/** A live template: text segments and variables; its text is the segments with each variable's name in place. */
public class Template {
  private final StringBuilder myText = new StringBuilder();
  private final List<String> myVariables = new ArrayList<>();
  /** The text segments, a variable standing as a one-element array holding its name. */
  private final List<Object> mySegments = new ArrayList<>();
  private final java.util.Map<String, Expression> myDefaults = new java.util.HashMap<>();
  private boolean myToReformat;
  private boolean myToIndent;
  private boolean myToShortenLongNames;

  public void addTextSegment(String text) {
    myText.append(text);
    mySegments.add(text);
  }

  public void addVariable(String name, Expression expression, Expression defaultValueExpression, boolean isAlwaysStopAt) {
    myVariables.add(name);
    myDefaults.put(name, defaultValueExpression != null ? defaultValueExpression : expression);
    addVariableSegment(name);
  }

  public void addVariableSegment(String name) {
    myText.append('$').append(name).append('$');
    mySegments.add(new String[]{name});
  }

  /** The text the template gives when every variable keeps its default value (as when the user accepts each one). */
  public String getTextWithDefaultValues(ExpressionContext context) {
    StringBuilder text = new StringBuilder();
    for (Object segment : mySegments) {
      if (segment instanceof String) {
        text.append(segment);
        continue;
      }
      Expression expression = myDefaults.get(((String[])segment)[0]);
      Result value = expression == null ? null : expression.calculateResult(context);
      if (value != null) text.append(value);
    }
    return text.toString();
  }

  public void addEndVariable() {
    myText.append("$END$");
  }

  public String getText() { return myText.toString(); }

  public List<String> getVariables() { return myVariables; }

  /**
   * The reformat, indent and shorten flags are only stored; nothing here applies them when the
   * template runs.
   */
  public void setToReformat(boolean toReformat) { myToReformat = toReformat; }

  public void setToIndent(boolean toIndent) { myToIndent = toIndent; }

  public void setToShortenLongNames(boolean toShorten) { myToShortenLongNames = toShorten; }

  public boolean isToReformat() { return myToReformat; }
}
