package com.intellij.rt.jasper2;

import org.apache.jasper.JspC;
import org.apache.jasper.compiler.Localizer;
import org.apache.tools.ant.BuildException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The JSP validator's process: Jasper's page compiler with the switches of its command line (source switches, -d, -mapped,
 * -compile, -uriroot, -p). It reads a class path line (empty: its own class path), then one JSP file path a line, and for
 * each page prints the records the validator reads: VALIDATING and the path, then either VALIDATE-SUCCESS and the path, or
 * VALIDATE-ERROR, the path, the line, the column (-1 when not known), the XML-escaped message lines and END-MESSAGE.
 */
public class Jasper2Runner extends JspC {
  public static void main(String[] args) {
    try {
      new Jasper2Runner().validatePages(args);
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private void validatePages(String[] args) throws Exception {
    final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
    final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (int i = 0; i < args.length; i++) {
      // a path with spaces comes quoted
      if (args[i].length() > 1 && args[i].startsWith("\"") && args[i].endsWith("\"")) args[i] = args[i].substring(1, args[i].length() - 1);
    }
    setArgs(args);
    failFast = true;
    final String classPath = in.readLine();
    if (classPath != null && classPath.length() > 0) setClassPath(classPath);
    String file;
    while ((file = in.readLine()) != null) {
      out.println("VALIDATING");
      out.println(file);
      pages.clear();
      pages.add(file);
      try {
        execute();
        out.println("VALIDATE-SUCCESS");
        out.println(file);
      }
      catch (BuildException e) {
        final String message = (e.getCause() != null ? e.getCause() : e).getMessage();
        int line = number(message, "jsp.error.location", 0);
        if (line < 0) line = number(message, "jsp.error.single.line.number", 0);
        out.println("VALIDATE-ERROR");
        out.println(file);
        out.println(line);
        out.println(number(message, "jsp.error.location", 1));
        out.println(String.valueOf(message).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        out.println("END-MESSAGE");
      }
    }
  }

  /** The number standing for the argument {n} of Jasper's message of the key (in its language) in the text; -1 if none. */
  private static int number(String text, String key, int n) {
    if (text == null) return -1;
    final String format = Localizer.getMessage(key);
    final int at = format.indexOf("{" + n + "}");
    final Matcher matcher = Pattern.compile(Pattern.quote(format.substring(format.lastIndexOf('}', at) + 1, at)) + "(\\d+)").matcher(text);
    return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
  }
}
