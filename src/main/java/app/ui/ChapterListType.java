package app.ui;

import java.util.ArrayList;

import model.Chapter;

/**
 * Keeps the ArrayList<Chapter> type argument. Kind 1 of ApiResponseTask uses it.
 */
public final class ChapterListType extends tb.a_2<ArrayList<Chapter>> {
}
