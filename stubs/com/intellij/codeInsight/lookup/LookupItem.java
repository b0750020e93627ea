// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupItem.
package com.intellij.codeInsight.lookup;

/** A lookup element for an object, with presentation attributes and an insert handler. */
public class LookupItem<T> extends LookupElement {
  public static final Object TAIL_TEXT_ATTR = "tailText";
  public static final Object TAIL_TEXT_SMALL_ATTR = "tailTextSmall";

  private final T myObject;
  private final String myLookupString;
  private final java.util.Map<Object, Object> myAttributes = new java.util.HashMap<Object, Object>();
  private com.intellij.codeInsight.completion.InsertHandler myInsertHandler;

  public LookupItem(T object, String lookupString) {
    myObject = object;
    myLookupString = lookupString;
  }

  public static LookupItem<String> fromString(String s) {
    return new LookupItem<String>(s, s);
  }

  public String getLookupString() {
    return myLookupString;
  }

  public T getObject() {
    return myObject;
  }

  public void setAttribute(Object key, Object value) {
    myAttributes.put(key, value);
  }

  public Object getAttribute(Object key) {
    return myAttributes.get(key);
  }

  public LookupItem<T> setInsertHandler(com.intellij.codeInsight.completion.InsertHandler handler) {
    myInsertHandler = handler;
    return this;
  }

  public com.intellij.codeInsight.completion.InsertHandler getInsertHandler() {
    return myInsertHandler;
  }

  @SuppressWarnings("unchecked")
  public void handleInsert(com.intellij.codeInsight.completion.InsertionContext context) {
    if (myInsertHandler != null) myInsertHandler.handleInsert(context, this);
  }

  /**
   * Items with the same lookup string are equal here, whatever their objects; the IDE's item also
   * compares its objects.
   */
  public boolean equals(Object o) {
    return o instanceof LookupItem && myLookupString.equals(((LookupItem)o).myLookupString);
  }

  public int hashCode() {
    return myLookupString.hashCode();
  }
}
