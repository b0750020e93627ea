package com.intellij.rt.jasper2;

import org.apache.jasper.JspC;
import org.apache.jasper.compiler.Localizer;
import org.apache.tools.ant.BuildException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The JSP validator's process: for each page, Jasper's page compiler with the switches of its command line (source switches,
 * -d, -mapped, -compile, -uriroot, -p), stopping at the page's first error. It reads a class path line (empty: its own
 * class path), then one JSP file path a line, and for each page prints the records the validator reads: VALIDATING and the
 * path, then either VALIDATE-SUCCESS and the path, or VALIDATE-ERROR, the path, the line, the column (-1 when not known),
 * the XML-escaped message lines and END-MESSAGE. The validator names this class in the IDE's process, which has no Jasper:
 * only {@link Pages}, loaded in this process, uses it.
 */
public class Jasper2Runner {
  public static void main(String[] args) {
    try {
      Pages.validate(args);
    }
    catch (Exception e) {
      // Wrapping in an unchecked exception lets main skip a throws clause. The process then ends
      // with the stack trace and a non-zero status.
      throw new IllegalStateException(e);
    }
  }

  /** The part that uses Jasper (and Ant, whose task its compiler is): loaded only when the process runs. */
  private static class Pages {
    static void validate(String[] args) throws Exception {
      // Autoflush sends each record at once. UTF-8 matches the decoding in LineReader.
      final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
      // Input is read in the platform charset.
      final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      for (int i = 0; i < args.length; i++) {
        // a path with spaces comes quoted
        if (args[i].length() > 1 && args[i].startsWith("\"") && args[i].endsWith("\"")) args[i] = args[i].substring(1, args[i].length() - 1);
      }
      final String classPath = in.readLine();
      String file;
      while ((file = in.readLine()) != null) {
        out.println("VALIDATING");
        out.println(file);
        // A fresh compiler for each page, so no state carries over from the previous page.
        final JspC jspc = new JspC();
        // The shared switches come first, then -failFast, and the page path last.
        final String[] pageArgs = Arrays.copyOf(args, args.length + 2);
        pageArgs[args.length] = "-failFast";
        pageArgs[args.length + 1] = file;
        jspc.setArgs(pageArgs);
        // An absent or empty class path line leaves JspC's own class path.
        if (classPath != null && classPath.length() > 0) jspc.setClassPath(classPath);
        try {
          jspc.execute();
          out.println("VALIDATE-SUCCESS");
          out.println(file);
        }
        catch (BuildException e) {
          final String message = (e.getCause() != null ? e.getCause() : e).getMessage();
          int line = number(message, "jsp.error.location", 0);
          // An error without a column gives its line through the single-line message. The column
          // is then printed as -1.
          if (line < 0) line = number(message, "jsp.error.single.line.number", 0);
          out.println("VALIDATE-ERROR");
          out.println(file);
          out.println(line);
          out.println(number(message, "jsp.error.location", 1));
          // & is replaced first, so the entities added after it are not escaped again. A null
          // message prints as "null"; a message of several lines is ended by END-MESSAGE.
          out.println(String.valueOf(message).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
          out.println("END-MESSAGE");
        }
      }
    }
  }

  /** The number standing for the argument {n} of Jasper's message of the key (in its language) in the text; -1 if none. */
  private static int number(String text, String key, int n) {
    // A null message holds no numbers.
    if (text == null) return -1;
    final String format = Localizer.getMessage(key);
    // The position of the placeholder in the localized format.
    final int at = format.indexOf("{" + n + "}");
    final Matcher matcher = Pattern.compile(Pattern.quote(format.substring(format.lastIndexOf('}', at) + 1, at)) + "(\\d+)").matcher(text);
    return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
  }
}
