/*
 * Gson-mapped media item with prices in two currencies, credits, ratings, links and a type lookup.
 * getFinalPrice and getTotFakePrice read the currency from the AppState singleton's language data
 * on every call, so their result follows that setting. getTitle strips a fixed phrase from the
 * title, and the TYPE constants hold the int codes for the six media kinds.
 */
package model;

import ir.selsavio.app.tools.commonData.AppState;
import app.userdata.LanguageData;
import com.google.gson.annotations.SerializedName;

public class Media {

	//TYPE NAMES
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_AUDIO_BUNDLE = 4;
    public static final int TYPE_VIDEO_BUNDLE = 5;
    public static final int TYPE_TEXT_BUNDLE = 6;

	@SerializedName("id")
	public int id;
	@SerializedName("pairId")
	public int pairId;
	@SerializedName("price")
	public int price;
	@SerializedName("priceUSD")
	public float priceUSD;
	@SerializedName("title")
	public String title;
	@SerializedName("englishTitle")
	public String englishTitle;
	@SerializedName("fakePrice")
	public int fakePrice;
	@SerializedName("fakePriceUSD")
	public float fakePriceUSD;
	@SerializedName("toastDiscount")
	public String toastDiscount;

	@SerializedName("comments")
	public int comments;
	@SerializedName("language")
	public Lookup language;
	/**
	 * abstract is a Java keyword, so the field is called mediaAbstract and the JSON key is given
	 * in SerializedName.
	 */
	@SerializedName("abstract")
	public String mediaAbstract;
	@SerializedName("publisheraudio")
	public Lookup publisherAudio;
	@SerializedName("publishertext")
	public Lookup publisherText;
	@SerializedName("narrator")
	public Lookup narrator;
	@SerializedName("translator")
	public Lookup translator;
	@SerializedName("author")
	public Lookup author;
	@SerializedName("chapters")
	public int chapters;
	@SerializedName("genre")
	public Lookup genre;
	@SerializedName("category")
	public Lookup category;
	@SerializedName("shareLink")
	public String shareLink;
	@SerializedName("isSubscription")
	public boolean isSubscription;
	/**
	 * The JSON key bought maps to isBought.
	 */
	@SerializedName("bought")
	public boolean isBought;
	@SerializedName("hasDemo")
	public boolean hasDemo;
	@SerializedName("isbn")
	public String isbn;
	@SerializedName("hardCopyLink")
	public String hardCopyLink;

	@SerializedName("duration")
	public int duration;
	@SerializedName("fullMediaId")
	public int fullMediaId;

	@SerializedName("votes")
	public int votes;

	@SerializedName("userRate")
	public int userRate;

	@SerializedName("score")
	public double score;
	/**
	 * new is a Java keyword, so the key new maps to isNew.
	 */
	@SerializedName("new")
	public boolean isNew;
	@SerializedName("add")
	public Note add;

	@SerializedName("isFavorite")
	public boolean isFavorite;

    @SerializedName("thumbnailLink")
    public String thumbnailLink;

    @SerializedName("imgLink")
    public String imgLink;

	@SerializedName("type")
	public Lookup type;

/**
 * Returns price, widened to float, for Toman, priceUSD for Dollar and 0 for any other currency;
 * the call throws NullPointerException if AppState's GI or its languageData is null.
 */
public float getFinalPrice() {
		AppState appState = AppState.getInstance();
		if (appState.GI.languageData.getCurrency() == LanguageData.Currency.Toman) {
			return this.price;
		}else if(appState.GI.languageData.getCurrency() == LanguageData.Currency.Dollar) {
			return this.priceUSD;
		}else {
			return 0;
		}
	}

	/**
	 * replaceAll removes every occurrence of the phrase and its trailing space, not only a leading
	 * one; a title without the phrase is returned as is, and a null title throws
	 * NullPointerException.
	 */
	public String getTitle() {
		if (this.title.contains("کتاب صوتی ")) {
			return this.title.replaceAll("کتاب صوتی ", "");
		}else {
			return this.title;
		}
	}

	/**
	 * Makes the same currency choice as getFinalPrice but returns fakePrice or fakePriceUSD, and 0
	 * for any other currency.
	 */
	public float getTotFakePrice(){
		AppState appState = AppState.getInstance();
		if (appState.GI.languageData.getCurrency() == LanguageData.Currency.Toman) {
			return this.fakePrice;
		}else if(appState.GI.languageData.getCurrency() == LanguageData.Currency.Dollar) {
			return this.fakePriceUSD;
		}else {
			return 0;
		}
	}

}
