package model;

import ir.selsavio.app.tools.commonData.AppState;
import app.userdata.LanguageData;
import ob.b_2;

public class Media {

	//TYPE NAMES
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_AUDIO_BUNDLE = 4;
    public static final int TYPE_VIDEO_BUNDLE = 5;
    public static final int TYPE_TEXT_BUNDLE = 6;

	@b_2("id")
	public int id;
	@b_2("pairId")
	public int pairId;
	@b_2("price")
	public int price;
	@b_2("priceUSD")
	public float priceUSD;
	@b_2("title")
	public String title;
	@b_2("englishTitle")
	public String englishTitle;
	@b_2("fakePrice")
	public int fakePrice;
	@b_2("fakePriceUSD")
	public float fakePriceUSD;
	@b_2("toastDiscount")
	public String toastDiscount;

	@b_2("comments")
	public int comments;
	@b_2("language")
	public Lookup language;
	@b_2("abstract")
	public String mediaAbstract;
	@b_2("publisheraudio")
	public Lookup publisherAudio;
	@b_2("publishertext")
	public Lookup publisherText;
	@b_2("narrator")
	public Lookup narrator;
	@b_2("translator")
	public Lookup translator;
	@b_2("author")
	public Lookup author;
	@b_2("chapters")
	public int chapters;
	@b_2("genre")
	public Lookup genre;
	@b_2("category")
	public Lookup category;
	@b_2("shareLink")
	public String shareLink;
	@b_2("isSubscription")
	public boolean isSubscription;
	@b_2("bought")
	public boolean isBought;
	@b_2("hasDemo")
	public boolean hasDemo;
	@b_2("isbn")
	public String isbn;
	@b_2("hardCopyLink")
	public String hardCopyLink;

	@b_2("duration")
	public int duration;
	@b_2("fullMediaId")
	public int fullMediaId;

	@b_2("votes")
	public int votes;

	@b_2("userRate")
	public int userRate;

	@b_2("score")
	public double score;
	@b_2("new")
	public boolean isNew;
	@b_2("add")
	public Note add;

	@b_2("isFavorite")
	public boolean isFavorite;

    @b_2("thumbnailLink")
    public String thumbnailLink;

    @b_2("imgLink")
    public String imgLink;

	@b_2("type")
	public Lookup type;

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

	public String getTitle() {
		if (this.title.contains("کتاب صوتی ")) {
			return this.title.replaceAll("کتاب صوتی ", "");
		}else {
			return this.title;
		}
	}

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
