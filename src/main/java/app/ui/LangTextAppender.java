/*
 * Appends the localized text for a key, then a suffix, to a builder the caller supplies, so labels
 * can be assembled piece by piece.
 */
package app.ui;

import app.language.LanguageManager;
import app.language.TextKey;

public final class LangTextAppender {
   public static void appendLocalized(LanguageManager languageManager, TextKey key, StringBuilder builder, String suffix) {
      builder.append(languageManager.get(key));
      builder.append(suffix);
   }
}
