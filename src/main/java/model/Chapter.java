package model;

import java.util.ArrayList;
import java.util.List;

import ob.b_2;

public class Chapter {
	@b_2("id")
	public  int id;
	@b_2("mediaId")
	public int mediaId;
	@b_2("duration")
	public int duration;
	@b_2("title")
	public String title;
	@b_2("isDemo")
	public boolean isDemo;
	@b_2("isIntro")
	public boolean isIntro;
	@b_2("expTs")
	public Long expTs;

	@b_2("size")
	public int size;

	public static Chapter getById(int chapterId, List<Chapter> mediaChapters) {
		for (int i = 0; i < mediaChapters.size(); i++) {
			if (chapterId == mediaChapters.get(i).id) {
				return mediaChapters.get(i);
			}
		}
		return null;
	}
	public static int getSortById(int chapterId, List<Chapter> mediaChapters) {
		for (int i = 0; i < mediaChapters.size(); i++) {
			if (chapterId == mediaChapters.get(i).id) {
				return i;
			}
		}
		return -1;
	}
	public static ArrayList<Chapter> getChaptersOnly(List<Chapter> mediaChapters) {

		ArrayList<Chapter> nonDemoChapters = new ArrayList<>();
		for (int i = 0; i < mediaChapters.size(); i++) {
			if (!mediaChapters.get(i).isDemo) {
				nonDemoChapters.add(mediaChapters.get(i));
			}
		}
		return nonDemoChapters;
	}

	@b_2("url")
	public String url;
}
