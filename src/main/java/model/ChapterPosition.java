/*
 * Gson-mapped playback position: a chapter number within a media and a second offset.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class ChapterPosition {
	@SerializedName("chapterNum")
	public int chapterNum;
	@SerializedName("mediaId")
	public int mediaId;
	@SerializedName("sec")
	public int sec;
}
