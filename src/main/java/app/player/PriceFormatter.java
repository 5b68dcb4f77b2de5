/*
 * Static helpers that turn amounts, prices and durations into display text using the language and
 * currency settings in AppState. Each method builds a plain string first and passes it through
 * NumberFormatter.format when the language code is 1, so that conversion always runs last, over
 * the whole text. Toman amounts get comma grouping, while dollar amounts get a trailing localized
 * word in right-to-left languages and a leading "$ " otherwise. A zero price becomes the localized
 * free label.
 */
package app.player;

import ir.selsavio.app.tools.commonData.AppState;
import app.language.TextKey;
import model.Media;
import app.userdata.LanguageData;

public class PriceFormatter {
    /**
     * A comma goes between each group of three digits: 1500 gives "1,500" and 1234567 gives
     * "1,234,567".
     * Language 1 gets localized digits, including in the unit word.
     */
    public static String formatToman(int amount) {
        AppState appState = AppState.getInstance();
        String text = Integer.toString(amount);
        for (int i = text.length() - 3; i > 0; i -= 3) {
            text = text.substring(0, i) + "," + text.substring(i);
        }
        String result = text + ' ' + appState.lang.get(TextKey.toman);
        if (appState.lang.getLanguage() == 1) {
            return NumberFormatter.format(result);
        }
        return result;
    }

    /**
     * Price and currency come from the arguments rather than from AppState. Toman prices are cut
     * to an int, so 1500.9 shows as 1,500.
     */
    public static String formatPriceByCurrency(float price, LanguageData.Currency currency) {
        String result;
        AppState appState = AppState.getInstance();
        if (currency == LanguageData.Currency.Toman) {
            if (price == 0.0f) {
                result = appState.lang.get(TextKey.free);
            } else {
                // Zero was handled above, so only nonzero prices reach the grouping.
                String digits = Integer.toString((int) price);
                for (int i = digits.length() - 3; i > 0; i -= 3) {
                    digits = digits.substring(0, i) + "," + digits.substring(i);
                }
                result = digits + ' ' + appState.lang.get(TextKey.toman);
            }
        } else if (currency == LanguageData.Currency.Dollar) {
            if (appState.lang.isRTL()) {
                if (price == 0.0f) {
                    result = appState.lang.get(TextKey.free);
                } else {
                    // The float is concatenated directly: 2.5 gives "2.5" and 3 gives "3.0".
                    result = price + " " + appState.lang.get(TextKey.dollar);
                }
            } else if (price == 0.0f) {
                result = appState.lang.get(TextKey.free);
            } else {
                result = "$ " + price;
            }
        } else {
            // Any currency other than Toman or Dollar yields empty text, which then passes through
            // the digit conversion unchanged.
            result = "";
        }
        if (appState.lang.getLanguage() == 1) {
            return NumberFormatter.format(result);
        }
        return result;
    }

    /**
     * Currency is read from GI.languageData. Toman uses the integer price field, and Dollar uses
     * priceUSD.
     */
    public static String formatPrice(Media media) {
        String result;
        AppState appState = AppState.getInstance();
        if (appState.GI.languageData.getCurrency() == LanguageData.Currency.Toman) {
            if (media.price != 0) {
                result = Integer.toString(media.price);
                for (int i = result.length() - 3; i > 0; i -= 3) {
                    result = result.substring(0, i) + "," + result.substring(i);
                }
                result = result + ' ' + appState.lang.get(TextKey.toman);
            } else {
                result = appState.lang.get(TextKey.free);
            }
        } else if (appState.GI.languageData.getCurrency() == LanguageData.Currency.Dollar) {
            if (appState.lang.isRTL()) {
                if (media.priceUSD == 0.0f) {
                    result = appState.lang.get(TextKey.free);
                } else {
                    result = media.priceUSD + " " + appState.lang.get(TextKey.dollar);
                }
            } else if (media.priceUSD == 0.0f) {
                result = appState.lang.get(TextKey.free);
            } else {
                result = "$ " + media.priceUSD;
            }
        } else {
            result = "";
        }
        if (appState.lang.getLanguage() == 1) {
            return NumberFormatter.format(result);
        }
        return result;
    }

    /**
     * Follows formatPrice but reads the fakePrice fields. The grouped toman figure has no unit
     * word appended.
     */
    public static String formatFakePrice(Media media) {
        String result;
        AppState appState = AppState.getInstance();
        if (appState.GI.languageData.getCurrency() == LanguageData.Currency.Toman) {
            if (media.fakePrice != 0) {
                result = Integer.toString(media.fakePrice);
                for (int i = result.length() - 3; i > 0; i -= 3) {
                    result = result.substring(0, i) + "," + result.substring(i);
                }
            } else {
                result = appState.lang.get(TextKey.free);
            }
        } else if (appState.GI.languageData.getCurrency() == LanguageData.Currency.Dollar) {
            if (appState.lang.isRTL()) {
                if (media.fakePriceUSD == 0.0f) {
                    result = appState.lang.get(TextKey.free);
                } else {
                    result = media.fakePriceUSD + " " + appState.lang.get(TextKey.dollar);
                }
            } else if (media.fakePriceUSD == 0.0f) {
                result = appState.lang.get(TextKey.free);
            } else {
                result = "$ " + media.fakePriceUSD;
            }
        } else {
            result = "";
        }
        if (appState.lang.getLanguage() == 1) {
            return NumberFormatter.format(result);
        }
        return result;
    }

    /**
     * Example: 3725 gives hours 1, remainder 125, minutes 2 and seconds 5, so "01:02:05". 125
     * gives "02:05", with no hours part.
     */
    public static String formatDuration(int seconds) {
        String secondsText;
        String prefix;
        AppState appState = AppState.getInstance();
        int hours = seconds / 3600;
        String hoursText = Integer.toString(hours);
        // Padding to two digits only matters when hours are shown, because hours are dropped below
        // when they are zero.
        if (hoursText.length() == 1) {
            hoursText = "0" + hoursText;
        }
        int remainder = seconds - (hours * 3600);
        int minutes = remainder / 60;
        String minutesText = Integer.toString(minutes);
        if (minutesText.length() == 1) {
            minutesText = "0" + minutesText;
        }
        String secondsRaw = Integer.toString(remainder - (minutes * 60));
        if (secondsRaw.length() == 1) {
            secondsText = "0" + secondsRaw;
        } else {
            secondsText = secondsRaw;
        }
        if (hours > 0) {
            prefix = hoursText + ":";
        } else {
            prefix = "";
        }
        String result = prefix + minutesText + ":" + secondsText;
        if (appState.lang.getLanguage() == 1) {
            return NumberFormatter.format(result);
        }
        return result;
    }

    /**
     * The literal text "null" also counts as empty, and the result is a boxed Boolean.
     */
    public static Boolean isNullOrEmpty(String text) {
        return Boolean.valueOf(text == null || text.equals("null") || text.isEmpty());
    }
}
