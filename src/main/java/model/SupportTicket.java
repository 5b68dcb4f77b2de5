package model;

import ob.b_2;

public class SupportTicket {
	@b_2("id")
	public int id;
	@b_2("status")
	public int status;
	@b_2("title")
	public String title;
	@b_2("message")
	public String message;
	@b_2("sort")
	public int sort;
}
