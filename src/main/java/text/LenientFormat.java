/*
 * Builds a message by replacing each %s in a template, in order, with the string form of the next
 * argument. Every argument is turned into a string first; an argument whose toString throws is
 * replaced by a marker, and a warning is logged, so a bad argument does not make formatting fail.
 * Arguments left over once the placeholders run out are appended in square brackets.
 */
package text;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class LenientFormat {

  public static String lenientFormat(@NullableDecl String template, @NullableDecl Object... args) {
    // A null template becomes the text null instead of throwing.
    template = String.valueOf(template);
    // A null args array is treated as a single argument with a descriptive string.
    if (args == null) {
      args = new Object[] {"(Object[])null"};
    }

    for (int i = 0; i < args.length; i++) {
      Object args_i = args[i];
      String args_i_string;
      try {
        // String.valueOf calls toString, which may throw; a null argument gives the text null.
        args_i_string = String.valueOf(args_i);
      } catch (Exception e) {
        // Default toString() behavior - see Object.toString()
        String objectToString =
            args_i.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(args_i));
        Logger.getLogger("com.google.common.base.Strings")
            .log(Level.WARNING, "Exception during lenientFormat for " + objectToString, e);
        args_i_string = "<" + objectToString + " threw " + e.getClass().getName() + ">";
      }
      // Replaces each entry in args with its string, which also changes an array the caller passed
      // in directly.
      args[i] = args_i_string;
    }

    // substitute the arguments into the template's placeholders
    StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
    int templateStart = 0;
    int i = 0;
    // Each pass copies the text up to the next %s and appends one argument, stopping when the
    // arguments run out or no %s is left: template a%sb%s with the single argument 1 gives a1b%s.
    while (i < args.length) {
      int placeholderStart = template.indexOf("%s", templateStart);
      if (placeholderStart == -1) {
        break;
      }
      builder.append(template, templateStart, placeholderStart);
      builder.append(args[i++]);
      templateStart = placeholderStart + 2;
    }
    // Copies the tail after the last placeholder filled, including any %s that got no argument.
    builder.append(template, templateStart, template.length());

    // if we run out of placeholders, append the extra args in square braces
    if (i < args.length) {
      builder.append(" [").append(args[i++]);
      while (i < args.length) {
        builder.append(", ").append(args[i++]);
      }
      builder.append(']');
    }

    return builder.toString();
  }
}
