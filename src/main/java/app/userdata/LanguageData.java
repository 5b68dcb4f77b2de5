/*
 * Stores a language number, an optional data string and a currency, defaulting to language 1, null
 * data and Toman.
 */
package app.userdata;

public final class LanguageData {

    private int language; // 1
    private String data;
    private Currency currency;


    public LanguageData() {
        this(1, null, Currency.Toman);
    }

    public LanguageData(int language, String data, Currency currency) {
        this.language = language;
        this.data = data;
        this.currency = currency;
    }


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    /**
     * Maps the currency to an API code: Toman gives 1, Dollar gives 2, and a null currency set
     * through the setter gives 0.
     */
    public int apiCurrency() {

        return (currency == Currency.Toman ? 1 : (currency == Currency.Dollar ? 2 : 0));
   }


    public enum Currency {
        Toman, Dollar
    }

}
