/*
 * Character predicates: subclasses define matches, and indexIn scans a sequence from a start index
 * for the first matching character. NoneMatcher is a shared matcher that matches nothing,
 * SingleCharMatcher matches one character, and NamedCharMatcher fixes toString to a description
 * given at construction. Both indexIn versions pass start and the sequence length to h_2.d before
 * doing anything else.
 */
package text;

import text.h_2;

public abstract class CharMatcher implements Matcher<Character> {

  public static final class NoneMatcher extends NamedCharMatcher {
    /**
     * Shared instance; Splitter uses it as its default trimmer, so trimming there never removes a
     * character.
     */
    public static final NoneMatcher INSTANCE = new NoneMatcher();

    public NoneMatcher() {
      super("CharMatcher.none()");
    }

    @Override
    public boolean matches(char c) {
      return false;
    }

    /**
     * Skips the scan because nothing can match, but still calls h_2.d with start and length, as
     * the base version does.
     */
    @Override
    public int indexIn(CharSequence sequence, int start) {
      int length = sequence.length();
      h_2.d(start, length);
      return -1;
    }
  }

  public static final class SingleCharMatcher extends BaseCharMatcher {
    public final char character;

    public SingleCharMatcher(char character) {
      this.character = character;
    }

    @Override
    public boolean matches(char c) {
      return c == character;
    }

    /**
     * Writes the character as a backslash, a u and four hex digits: each pass takes the low 4 bits
     * as a digit, filling from the right, then shifts right by 4, so 'A' (0x41) yields the digits
     * 0041.
     */
    @Override
    public String toString() {
      StringBuilder sb =new StringBuilder("CharMatcher.is('");
      char c=character;
      char[] buffer = {'\\', 'u', '\0', '\0', '\0', '\0'};
         for (int i = 0; i < 4; i++) {
           buffer[6 - i - 1] = "0123456789ABCDEF".charAt(c & 0xF);
           c >>= '\004';
         }
       return sb.append(String.copyValueOf(buffer)).append("')").toString();
    }
  }

  public abstract static class BaseCharMatcher extends CharMatcher {}

  /**
   * Subclasses get a final toString that returns the description passed to this constructor.
   */
  public abstract static class NamedCharMatcher extends BaseCharMatcher {
    public final String description;

    public NamedCharMatcher(String description) {
      this.description = description;
    }

    @Override
    public final String toString() {
      return description;
    }
  }

  public abstract boolean matches(char c);

  /**
   * Returns the index of the first match at or after start, or -1 when there is none; when start
   * equals the length the loop is skipped and -1 is returned.
   */
  public int indexIn(CharSequence sequence, int start) {
    int length = sequence.length();
    h_2.d(start, length);
    for (int i = start; i < length; i++) {
      if (matches(sequence.charAt(i))) {
        return i;
      }
    }
    return -1;
  }

}
