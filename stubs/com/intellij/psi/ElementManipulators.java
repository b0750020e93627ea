// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ElementManipulators.
package com.intellij.psi;

public interface ElementManipulators {
  /** The host's manipulators of XML values: an attribute value (inside its quotes) and a tag's text; none for other elements. */
  @SuppressWarnings("unchecked")
  static <T extends PsiElement> ElementManipulator<T> getManipulator(T element) {
    if (element instanceof com.intellij.psi.xml.XmlAttributeValue) return (ElementManipulator<T>)AttributeValueManipulator.INSTANCE;
    if (element instanceof com.intellij.psi.xml.XmlTag) return (ElementManipulator<T>)TagValueManipulator.INSTANCE;
    return null;
  }
  static com.intellij.openapi.util.TextRange getValueTextRange(PsiElement element) { ElementManipulator<PsiElement> manipulator = getManipulator(element); return manipulator == null ? new com.intellij.openapi.util.TextRange(0, element.getTextLength()) : manipulator.getRangeInElement(element); }
  static int getOffsetInElement(com.intellij.psi.PsiElement element) { return getValueTextRange(element).getStartOffset(); }
  static String getValueText(PsiElement element) {
    final com.intellij.openapi.util.TextRange range = getValueTextRange(element);
    return range.substring(element.getText());
  }

  /** The text with the range's part replaced. */
  private static String replace(String text, com.intellij.openapi.util.TextRange range, String newContent) {
    return text.substring(0, range.getStartOffset()) + newContent + text.substring(range.getEndOffset());
  }

  /** An attribute value: its value is the text inside the quotes; a change sets the attribute's value. */
  final class AttributeValueManipulator implements ElementManipulator<com.intellij.psi.xml.XmlAttributeValue> {
    static final AttributeValueManipulator INSTANCE = new AttributeValueManipulator();

    public com.intellij.psi.xml.XmlAttributeValue handleContentChange(com.intellij.psi.xml.XmlAttributeValue element, com.intellij.openapi.util.TextRange range, String newContent) {
      final String text = replace(element.getText(), range, newContent);
      final com.intellij.psi.xml.XmlAttribute attribute = (com.intellij.psi.xml.XmlAttribute)element.getParent();
      attribute.setValue(valueRange(text).substring(text));
      return attribute.getValueElement();
    }

    public com.intellij.psi.xml.XmlAttributeValue handleContentChange(com.intellij.psi.xml.XmlAttributeValue element, String newContent) {
      return handleContentChange(element, getRangeInElement(element), newContent);
    }

    public com.intellij.openapi.util.TextRange getRangeInElement(com.intellij.psi.xml.XmlAttributeValue element) {
      return valueRange(element.getText());
    }

    private static com.intellij.openapi.util.TextRange valueRange(String text) {
      final boolean quoted = text.length() > 0 && (text.charAt(0) == '"' || text.charAt(0) == '\'');
      final boolean closed = quoted && text.length() > 1 && text.charAt(text.length() - 1) == text.charAt(0);
      return new com.intellij.openapi.util.TextRange(quoted ? 1 : 0, closed ? text.length() - 1 : text.length());
    }
  }

  /** A tag: its value is the text of its tag value; a change sets that text. */
  final class TagValueManipulator implements ElementManipulator<com.intellij.psi.xml.XmlTag> {
    static final TagValueManipulator INSTANCE = new TagValueManipulator();

    public com.intellij.psi.xml.XmlTag handleContentChange(com.intellij.psi.xml.XmlTag tag, com.intellij.openapi.util.TextRange range, String newContent) {
      final com.intellij.openapi.util.TextRange valueRange = getRangeInElement(tag);
      final String text = replace(tag.getText(), range, newContent);
      tag.getValue().setText(text.substring(valueRange.getStartOffset(), valueRange.getEndOffset() + newContent.length() - range.getLength()));
      return tag;
    }

    public com.intellij.psi.xml.XmlTag handleContentChange(com.intellij.psi.xml.XmlTag tag, String newContent) {
      return handleContentChange(tag, getRangeInElement(tag), newContent);
    }

    /** The tag value's range (in the file) from the tag's start. */
    public com.intellij.openapi.util.TextRange getRangeInElement(com.intellij.psi.xml.XmlTag tag) {
      return tag.getValue().getTextRange().shiftRight(-tag.getTextRange().getStartOffset());
    }
  }
}
