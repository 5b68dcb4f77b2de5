package model;

import ob.b_2;

public class ChapterPosition {
	@b_2("chapterNum")
	public int chapterNum;
	@b_2("mediaId")
	public int mediaId;
	@b_2("sec")
	public int sec;
}
