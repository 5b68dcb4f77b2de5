package model;

import ob.b_2;

public class User {
	@b_2("id")
	public int id;
	@b_2("name")
	public String name;
	@b_2("active")
	public String active;
	@b_2("email")
	public String email;
	@b_2("gender")
	public int gender;
	@b_2("birthDate")
	public long birthDate;
	@b_2("refcode")
	public String refCode;
	@b_2("mobile")
	public String mobile;
	@b_2("lastposition")
	public int lastPosition;
	@b_2("lastchapter_id")
	public int lastChapterId;
	@b_2("credit")
	public int credit;
	public final static int GENDER_MALE = 1;
	public final static int GENDER_FEMALE = 0;
}
