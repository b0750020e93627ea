// Stand-in for the host IDE (not rebuilt): com.intellij.util.text.UniqueNameGenerator.
package com.intellij.util.text;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Makes names that are not taken: the name itself, else the name with 2, 3, ... appended.
 */
public class UniqueNameGenerator {
  private final Set<String> myExistingNames = new HashSet<String>();

  public UniqueNameGenerator() {
  }

  public <T> UniqueNameGenerator(Collection<? extends T> elements, Function<? super T, String> namer) {
    for (T element : elements) {
      final String name = namer.fun(element);
      if (name != null) myExistingNames.add(name);
    }
  }

  /** A name not given before by this generator nor among the elements it was made with. */
  public String generateUniqueName(String defaultName) {
    return generateUniqueName(defaultName, "", "");
  }

  public String generateUniqueName(String defaultName, String prefix, String suffix) {
    String name = prefix + defaultName + suffix;
    for (int i = 2; myExistingNames.contains(name); i++) {
      name = prefix + defaultName + i + suffix;
    }
    myExistingNames.add(name);
    return name;
  }

  /** The name if the condition accepts it, else the first accepted of name2, name3, ... */
  public static String generateUniqueName(String defaultName, Condition<String> validator) {
    if (validator.value(defaultName)) return defaultName;
    for (int i = 2; ; i++) {
      final String name = defaultName + i;
      if (validator.value(name)) return name;
    }
  }
}
