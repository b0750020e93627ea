// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.io.FileUtil.
package com.intellij.openapi.util.io;

public class FileUtil {
  /** Makes the missing parent folders of the file; false when they could not be made. */
  public static boolean createParentDirs(java.io.File file) {
    final java.io.File parent = file.getParentFile();
    return parent == null || parent.isDirectory() || parent.mkdirs();
  }
  public static String toSystemDependentName(String fileName) {
    return fileName.replace('/', java.io.File.separatorChar).replace('\\', java.io.File.separatorChar);
  }
  public static String toSystemIndependentName(String fileName) {
    return fileName.replace('\\', '/');
  }
  public static String getRelativePath(java.io.File base, java.io.File file) {
    return getRelativePath(base.getAbsolutePath(), file.getAbsolutePath(), java.io.File.separatorChar);
  }
  /** The path of the file from the base folder, climbing out with ".." ("." for the folder itself); null when they share no root. */
  public static String getRelativePath(String basePath, String filePath, char separator) {
    final java.util.List<String> base = pathNames(basePath, separator), file = pathNames(filePath, separator);
    int common = 0;
    while (common < base.size() && common < file.size() && base.get(common).equals(file.get(common))) common++;
    if (common == 0) return null;
    final java.util.List<String> names = new java.util.ArrayList<String>();
    for (int i = common; i < base.size(); i++) names.add("..");
    names.addAll(file.subList(common, file.size()));
    return names.isEmpty() ? "." : String.join(String.valueOf(separator), names);
  }
  /** The path's names; an absolute path's first is "" (its root). */
  private static java.util.List<String> pathNames(String path, char separator) {
    final java.util.List<String> names = new java.util.ArrayList<String>();
    for (String name : path.split(java.util.regex.Pattern.quote(String.valueOf(separator)))) {
      if (names.isEmpty() || !name.isEmpty()) names.add(name);
    }
    return names;
  }
  public static char[] adaptiveLoadText(java.io.Reader reader) throws java.io.IOException { StringBuilder sb = new StringBuilder(); char[] buf = new char[8192]; int n; while ((n = reader.read(buf)) > 0) sb.append(buf, 0, n); char[] result = new char[sb.length()]; sb.getChars(0, sb.length(), result, 0); return result; }

  /** The part after the last dot, lower-case; "" if none. */
  public static String getExtension(String fileName) {
    int index = fileName.lastIndexOf('.');
    return index < 0 ? "" : fileName.substring(index + 1).toLowerCase();
  }
  public static boolean isAncestor(java.io.File ancestor, java.io.File file, boolean strict) { java.io.File f = strict ? file.getParentFile() : file; while (f != null) { if (f.equals(ancestor)) return true; f = f.getParentFile(); } return false; }
  public static String getNameWithoutExtension(String name) {
    int i = name.lastIndexOf('.');
    return i < 0 ? name : name.substring(0, i);
  }
  public static java.io.File createTempFile(String prefix, String suffix) throws java.io.IOException {
    final java.io.File file = java.io.File.createTempFile(prefix, suffix);
    file.deleteOnExit();
    return file;
  }
  /** Deletes the files on a background thread. */
  public static void asyncDelete(java.util.Collection<java.io.File> files) {
    final java.util.List<java.io.File> copy = new java.util.ArrayList<java.io.File>(files);
    new Thread(() -> { for (java.io.File file : copy) deleteRecursively(file); }, "FileUtil.asyncDelete").start();
  }
  private static void deleteRecursively(java.io.File file) {
    final java.io.File[] children = file.listFiles();
    if (children != null) for (java.io.File child : children) deleteRecursively(child);
    file.delete();
  }
  public static void writeToFile(java.io.File file, byte[] text) throws java.io.IOException {
    java.nio.file.Files.write(file.toPath(), text);
  }
  /** The stream's text (UTF-8); the stream is closed. */
  public static String loadTextAndClose(java.io.InputStream stream) throws java.io.IOException {
    try (java.io.InputStream in = stream) {
      return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
  }
}
