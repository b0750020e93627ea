package com.intellij.javaee.util;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the source text of annotations and of their attribute values.
 */
public class AnnotationTextUtil {
  private AnnotationTextUtil() {
  }

  /**
   * @return the string as a Java string literal, or null for null
   */
  public static String quote(String s) {
    if (s == null) return null;
    final StringBuilder sb = new StringBuilder("\"");
    for (char c : s.toCharArray()) {
      // Only quotes and backslashes are escaped, and all other characters are copied unchanged;
      // for example, a"b becomes "a\"b".
      if (c == '"' || c == '\\') sb.append('\\');
      sb.append(c);
    }
    return sb.append('"').toString();
  }

  /**
   * Builds "@annotationName(name = value, ...)" from triples of attribute name, value text and default
   * value text; an attribute is left out when its value is null or equals its default. With merge, the
   * attributes of the existing annotation that the triples do not set are kept. A lone "value"
   * attribute is written without its name.
   *
   * @param context where the annotation goes (the name is kept qualified; shortening is left to the caller)
   */
  public static String createAnnotationText(com.intellij.psi.PsiElement context, String annotationName, boolean merge,
                                            PsiAnnotation existing, String... nameValueDefault) {
    // Insertion order is kept, so merged attributes stay in their existing order and new ones
    // follow them.
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    if (merge && existing != null && existing.getParameterList() != null) {
      for (PsiNameValuePair pair : existing.getParameterList().getAttributes()) {
        final PsiAnnotationMemberValue value = pair.getValue();
        // An attribute without a name is the value attribute written in short form.
        if (value != null) attributes.put(pair.getName() == null ? "value" : pair.getName(), value.getText());
      }
    }
    // Steps by three: a trailing name and value without a default has no default, and a lone
    // trailing name is ignored. For example, with 5 entries the second triple is a pair.
    for (int i = 0; i + 1 < nameValueDefault.length; i += 3) {
      final String name = nameValueDefault[i];
      final String value = nameValueDefault[i + 1];
      final String defaultValue = i + 2 < nameValueDefault.length ? nameValueDefault[i + 2] : null;
      // A null or default value removes the attribute, including one kept from the existing
      // annotation.
      if (value == null || value.equals(defaultValue)) {
        attributes.remove(name);
      }
      else {
        attributes.put(name, value);
      }
    }
    // The name is written exactly as it is given.
    final StringBuilder sb = new StringBuilder("@").append(annotationName);
    if (!attributes.isEmpty()) {
      sb.append('(');
      // For example, value alone gives @A("x"), while value and name give @A(value = "x", name =
      // "y").
      if (attributes.size() == 1 && attributes.containsKey("value")) {
        sb.append(attributes.get("value"));
      }
      else {
        boolean first = true;
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
          if (!first) sb.append(", ");
          first = false;
          sb.append(entry.getKey()).append(" = ").append(entry.getValue());
        }
      }
      sb.append(')');
    }
    return sb.toString();
  }

  /**
   * @return the items, each between prefix and suffix, as an array initializer ("{a, b}"), the single
   * item alone, or null when there are none
   */
  public static String createStringArrayInitializer(Collection<String> items, String prefix, String suffix) {
    // Returns null rather than an empty "{}", so the caller can leave the attribute out.
    if (items == null || items.isEmpty()) return null;
    final List<String> texts = new ArrayList<String>();
    for (String item : items) {
      // A null prefix or suffix counts as empty.
      texts.add(StringUtil.notNullize(prefix) + item + StringUtil.notNullize(suffix));
    }
    // For example, [a, b] with quote " gives {"a", "b"}, and [a] alone gives "a".
    return texts.size() == 1 ? texts.get(0) : "{" + StringUtil.join(texts.toArray(new String[texts.size()]), ", ") + "}";
  }

  public static String createStringArrayInitializer(Collection<String> items) {
    return createStringArrayInitializer(items, null, null);
  }

  /**
   * Each item is put between the quote strings, e.g. with "\"" the items become string literals.
   */
  public static String createStringArrayInitializer(Collection<String> items, String quote) {
    return createStringArrayInitializer(items, quote, quote);
  }

  /**
   * @param prefixAndSuffix the prefix and the suffix of each item
   */
  public static String createStringArrayInitializer(Collection<String> items, String[] prefixAndSuffix) {
    // Only the first two entries are read; fewer than two throws.
    return createStringArrayInitializer(items, prefixAndSuffix[0], prefixAndSuffix[1]);
  }

  public static String createGenericValueArrayInitializer(Collection<? extends GenericValue<String>> values, String quote) {
    final List<String> items = new ArrayList<String>();
    for (GenericValue<String> value : values) {
      // Values that resolve to null are skipped; if all of them are null, the result is null.
      if (value.getValue() != null) items.add(value.getValue());
    }
    return createStringArrayInitializer(items, quote);
  }

  /**
   * Puts the annotations (given as texts) on the owner: one as the single annotation, several inside the
   * container annotation. Annotations already there are kept and the new ones added after them.
   */
  public static <T> void createMultiAnnotation(List<String> annotationTexts, T owner, String singleAnnoName, String multiAnnoName,
                                               AnnotationManipulator<T> manipulator) throws IncorrectOperationException {
    final List<String> texts = new ArrayList<String>();
    final PsiAnnotation single = manipulator.findAnnotation(owner, singleAnnoName);
    final PsiAnnotation multi = manipulator.findAnnotation(owner, multiAnnoName);
    // Existing texts come first, so the annotations already there keep their order.
    if (single != null) texts.add(single.getText());
    if (multi != null) {
      final PsiAnnotationMemberValue value = multi.findDeclaredAttributeValue("value");
      if (value instanceof PsiArrayInitializerMemberValue) {
        for (PsiAnnotationMemberValue initializer : ((PsiArrayInitializerMemberValue)value).getInitializers()) texts.add(initializer.getText());
      }
      else if (value != null) {
        texts.add(value.getText());
      }
    }
    for (String text : annotationTexts) {
      // Only exact duplicates of a text are dropped; texts that differ only in spacing are both
      // kept.
      if (!texts.contains(text)) texts.add(text);
    }
    // Nothing is found and nothing is given, so the owner is left untouched.
    if (texts.isEmpty()) return;
    if (texts.size() == 1) {
      // A single text replaces the single annotation, or is added if there is none. The container
      // goes, since its only entry is this text.
      manipulator.addAnnotation(owner, texts.get(0), single);
      if (multi != null) manipulator.removeAnnotation(owner, multi);
    }
    else {
      // Several texts replace any existing container, for example @Multi({@A(1), @A(2)}). The
      // single annotation is then removed because its text is already inside.
      manipulator.addAnnotation(owner, "@" + multiAnnoName + "({" + StringUtil.join(texts.toArray(new String[texts.size()]), ", ") + "})", multi);
      if (single != null) manipulator.removeAnnotation(owner, single);
    }
  }
}
