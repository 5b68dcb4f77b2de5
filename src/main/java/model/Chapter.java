/*
 * Gson-mapped chapter of a media, plus static helpers that scan a chapter list in order to find a
 * chapter by id, find its index, or keep only the non-demo chapters.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Chapter {
	@SerializedName("id")
	public  int id;
	@SerializedName("mediaId")
	public int mediaId;
	@SerializedName("duration")
	public int duration;
	@SerializedName("title")
	public String title;
	@SerializedName("isDemo")
	public boolean isDemo;
	@SerializedName("isIntro")
	public boolean isIntro;
	@SerializedName("expTs")
	public Long expTs;

	@SerializedName("size")
	public int size;

	/**
	 * Linear scan that returns the first chapter whose id matches, or null when none does or the
	 * list is empty; a null list throws NullPointerException from size().
	 */
	public static Chapter getById(int chapterId, List<Chapter> mediaChapters) {
		for (int i = 0; i < mediaChapters.size(); i++) {
			if (chapterId == mediaChapters.get(i).id) {
				return mediaChapters.get(i);
			}
		}
		return null;
	}
	/**
	 * Same scan as getById but returns the position: for example, id 7 in a list with ids 5, 7 and
	 * 9 gives 1, and an absent id gives -1.
	 */
	public static int getSortById(int chapterId, List<Chapter> mediaChapters) {
		for (int i = 0; i < mediaChapters.size(); i++) {
			if (chapterId == mediaChapters.get(i).id) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Builds a new list, so the input is left unchanged; an empty input or an all-demo input gives
	 * an empty list.
	 */
	public static ArrayList<Chapter> getChaptersOnly(List<Chapter> mediaChapters) {

		ArrayList<Chapter> nonDemoChapters = new ArrayList<>();
		for (int i = 0; i < mediaChapters.size(); i++) {
			if (!mediaChapters.get(i).isDemo) {
				nonDemoChapters.add(mediaChapters.get(i));
			}
		}
		return nonDemoChapters;
	}

	@SerializedName("url")
	public String url;
}
