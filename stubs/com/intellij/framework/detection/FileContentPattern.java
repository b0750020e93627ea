// Stand-in for the host IDE (not rebuilt): com.intellij.framework.detection.FileContentPattern.
package com.intellij.framework.detection;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.ObjectPattern;
import com.intellij.util.indexing.FileContent;

/** A pattern over file contents: name, parent directory, XML root tag. */
public class FileContentPattern extends ObjectPattern<FileContent, FileContentPattern> {
  private FileContentPattern() {
    super(FileContent.class);
  }

  public static FileContentPattern fileContent() {
    return new FileContentPattern();
  }

  public FileContentPattern withName(final String name) {
    return with((o, c) -> ((FileContent)o).getFile() != null && name.equals(((FileContent)o).getFile().getName()));
  }

  public FileContentPattern inDirectory(final String name) {
    return with((o, c) -> {
      final com.intellij.openapi.vfs.VirtualFile file = ((FileContent)o).getFile();
      return file != null && file.getParent() != null && name.equals(file.getParent().getName());
    });
  }

  /** The text's first element tag (after any prolog, comments and doctype) is the given one. */
  public FileContentPattern xmlWithRootTag(final String rootTag) {
    return with((o, c) -> rootTag.equals(findRootTag(((FileContent)o).getContentAsText())));
  }

  @SafeVarargs
  public final FileContentPattern andOr(final ElementPattern<FileContent>... patterns) {
    return with((o, c) -> {
      for (ElementPattern<FileContent> pattern : patterns) {
        if (pattern.accepts(o, c)) return true;
      }
      return false;
    });
  }

  static String findRootTag(CharSequence text) {
    if (text == null) return null;
    // Takes the first "<" followed by a name start anywhere in the text, so a tag inside an
    // earlier comment or CDATA counts, unlike the IDE's XML header parsing.
    final java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("<([A-Za-z_][\\w.:-]*)").matcher(text);
    return matcher.find() ? matcher.group(1).contains(":") ? matcher.group(1).substring(matcher.group(1).indexOf(':') + 1) : matcher.group(1) : null;
  }
}
