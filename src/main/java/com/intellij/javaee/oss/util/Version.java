/*
 * Parses a version string into integer major, minor and micro parts plus a revision string; input
 * that does not start with a digit gives zeros and a null revision.
 */
package com.intellij.javaee.oss.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;

public class Version {
  @NonNls
  private  static final Pattern PATTERN =
    Pattern.compile("(\\d+)" + // major
                    "((\\.(\\d+))" + // minor
                    "(\\.(\\d+))?)?\\.?" + // micro
                    "(.*?)"); // revision

  private final int myMajor;
  private final int myMinor;
  private final int myMicro;
  private final String myRevision;

  public Version(final String version) {
    final Matcher matcher = PATTERN.matcher(version);
    if (matcher.matches()) {
      myMajor = groupValue(matcher, 1);
      myMinor = groupValue(matcher, 4);
      myMicro = groupValue(matcher, 6);
      myRevision = matcher.group(7);
    }
    else {
      myMajor = 0;
      myMinor = 0;
      myMicro = 0;
      myRevision = null;
    }
  }

  private static int groupValue(final Matcher matcher, final int group) {
    final String value = matcher.group(group);
    // An absent group counts as 0; a digit run too large for an int makes Integer.valueOf throw
    // NumberFormatException from the constructor.
    return value == null ? 0 : Integer.valueOf(value).intValue();
  }

  public int getMajor() {
    return myMajor;
  }

  public int getMinor() {
    return myMinor;
  }

  public int getMicro() {
    return myMicro;
  }

  public String getRevision() {
    return myRevision;
  }
}
