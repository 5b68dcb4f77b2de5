/*
 * Gson-mapped user profile with contact data, a birth date, a referral code, credit and the last
 * playback position, plus int codes for gender.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class User {
	@SerializedName("id")
	public int id;
	@SerializedName("name")
	public String name;
	@SerializedName("active")
	public String active;
	@SerializedName("email")
	public String email;
	@SerializedName("gender")
	public int gender;
	@SerializedName("birthDate")
	public long birthDate;
	@SerializedName("refcode")
	public String refCode;
	@SerializedName("mobile")
	public String mobile;
	/**
	 * The JSON keys lastposition and lastchapter_id map to these camel-case fields.
	 */
	@SerializedName("lastposition")
	public int lastPosition;
	@SerializedName("lastchapter_id")
	public int lastChapterId;
	@SerializedName("credit")
	public int credit;
	/**
	 * Gender codes: 1 is male and 0 is female, so an absent gender key, which leaves the int at 0,
	 * reads as female.
	 */
	public final static int GENDER_MALE = 1;
	public final static int GENDER_FEMALE = 0;
}
