// Stand-in for the host IDE (not rebuilt): com.intellij.lang.annotation.Annotation.
package com.intellij.lang.annotation;

/** A message on a range of a file. */
public final class Annotation {
  private final int myStartOffset;
  private final int myEndOffset;
  private final String myMessage;

  public Annotation(int startOffset, int endOffset, String message) {
    myStartOffset = startOffset;
    myEndOffset = endOffset;
    // Holds no severity or tooltip, unlike the host's Annotation, whose constructor also takes a
    // severity.
    myMessage = message;
  }

  public int getStartOffset() { return myStartOffset; }

  public int getEndOffset() { return myEndOffset; }

  public String getMessage() { return myMessage; }

  private com.intellij.openapi.editor.markup.TextAttributes myEnforcedAttributes;

  public void setEnforcedTextAttributes(com.intellij.openapi.editor.markup.TextAttributes attributes) { myEnforcedAttributes = attributes; }

  public com.intellij.openapi.editor.markup.TextAttributes getEnforcedTextAttributes() { return myEnforcedAttributes; }

  private final java.util.List<com.intellij.codeInsight.intention.IntentionAction> myFixes = new java.util.ArrayList<>();

  public void registerFix(com.intellij.codeInsight.intention.IntentionAction fix) { myFixes.add(fix); }

  /**
   * Gives an empty list when no fix was registered, unlike the host's Annotation, which gives null
   * then.
   */
  public java.util.List<com.intellij.codeInsight.intention.IntentionAction> getQuickFixes() { return myFixes; }
}
