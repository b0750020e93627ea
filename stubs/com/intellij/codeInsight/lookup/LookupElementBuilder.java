// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupElementBuilder.
package com.intellij.codeInsight.lookup;

/**
 * Keeps an insert handler, presentable text and tail text but never runs or shows them: insertion
 * and rendering fall to the base stub, unlike the IDE's builder, which calls the handler and
 * renders its own text.
 */
public final class LookupElementBuilder extends LookupElement {
  private final String myLookupString;
  private final Object myObject;
  private final java.util.Set<String> myAllLookupStrings = new java.util.LinkedHashSet<>();
  private javax.swing.Icon myIcon;
  private String myTypeText;
  private boolean myBold;
  private String myPresentableText;
  private String myTailText;
  private boolean myTailGrayed;
  private com.intellij.codeInsight.completion.InsertHandler<LookupElement> myInsertHandler;

  private LookupElementBuilder(String lookupString) {
    this(lookupString, lookupString);
  }

  private LookupElementBuilder(Object object, String lookupString) {
    myLookupString = lookupString;
    myObject = object;
    myAllLookupStrings.add(lookupString);
  }

  private LookupElementBuilder copy() {
    LookupElementBuilder copy = new LookupElementBuilder(myObject, myLookupString);
    copy.myAllLookupStrings.addAll(myAllLookupStrings);
    copy.myIcon = myIcon;
    copy.myTypeText = myTypeText;
    copy.myBold = myBold;
    copy.myPresentableText = myPresentableText;
    copy.myTailText = myTailText;
    copy.myTailGrayed = myTailGrayed;
    copy.myInsertHandler = myInsertHandler;
    return copy;
  }

  public static LookupElementBuilder create(Object object, String lookupString) {
    return new LookupElementBuilder(object, lookupString);
  }

  public static LookupElementBuilder create(com.intellij.psi.PsiNamedElement element) {
    return new LookupElementBuilder(element, element.getName());
  }

  public LookupElementBuilder setBold() {
    LookupElementBuilder copy = copy();
    copy.myBold = true;
    return copy;
  }

  public LookupElementBuilder setIcon(javax.swing.Icon icon) {
    LookupElementBuilder copy = copy();
    copy.myIcon = icon;
    return copy;
  }

  public LookupElementBuilder setTypeText(String typeText) {
    LookupElementBuilder copy = copy();
    copy.myTypeText = typeText;
    return copy;
  }

  public LookupElementBuilder addLookupString(String lookupString) {
    LookupElementBuilder copy = copy();
    copy.myAllLookupStrings.add(lookupString);
    return copy;
  }

  public Object getObject() {
    return myObject;
  }

  public java.util.Set<String> getAllLookupStrings() {
    return myAllLookupStrings;
  }

  public String getTypeText() {
    return myTypeText;
  }

  public boolean isBold() {
    return myBold;
  }

  public javax.swing.Icon getIcon() {
    return myIcon;
  }

  public static LookupElementBuilder create(String lookupString) {
    return new LookupElementBuilder(lookupString);
  }

  public String getLookupString() {
    return myLookupString;
  }


  public LookupElementBuilder setPresentableText(String presentableText) {
    LookupElementBuilder copy = copy();
    copy.myPresentableText = presentableText;
    return copy;
  }

  public LookupElementBuilder setTailText(String tailText, boolean grayed) {
    LookupElementBuilder copy = copy();
    copy.myTailText = tailText;
    copy.myTailGrayed = grayed;
    return copy;
  }

  public LookupElementBuilder setInsertHandler(com.intellij.codeInsight.completion.InsertHandler<LookupElement> insertHandler) {
    LookupElementBuilder copy = copy();
    copy.myInsertHandler = insertHandler;
    return copy;
  }

  public String getPresentableText() {
    return myPresentableText == null ? myLookupString : myPresentableText;
  }

  public String getTailText() {
    return myTailText;
  }
  /**
   * Ignores the flag and returns this builder, unlike the IDE, which returns a copy carrying the
   * flag.
   */
  public LookupElementBuilder setCaseSensitive(boolean caseSensitive) {
    return this;
  }
}
