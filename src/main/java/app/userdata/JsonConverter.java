package app.userdata;

import model.Lookup;
import model.Media;
import model.Note;
import model.Section;
import model.ShopItem;
import model.Version;
import nb.h_2;
import tb.a_2;

import java.util.List;

/**
 * Static helpers with no fields. Each call builds a new h_2, and each to/from pair uses the same
 * type so values round-trip.
 */
public class JsonConverter {

    public static String ShopItemsToJson(List<ShopItem> list) {
        return new h_2().g(list);
    }

    public static List<ShopItem> jsonToShopItems(String json) {
        // The list type is given as an anonymous a_2 subclass so the generic element type is kept
        // at runtime. Every list reader below follows this pattern.
        return new h_2().c(json, new a_2<List<ShopItem>>(){}.getType());
    }

    public static String LibraryItemsToJson(List<Section> list) {
        return new h_2().g(list);
    }

    public static List<Section> jsonToLibraryItems(String json) {
        return new h_2().c(json, new a_2<List<Section>>(){}.getType());
    }

    public static String MediasToJson(List<Media> list) {
        return new h_2().g(list);
    }

    public static List<Media> jsonToMedias(String json) {
        return new h_2().c(json, new a_2<List<Media>>(){}.getType());
    }

    public static String StringsToJson(List<String> list) {
        return new h_2().g(list);
    }

    public static List<String> jsonToStrings(String json) {
        return new h_2().c(json, new a_2<List<String>>(){}.getType());
    }

    public static String infoToJson(Lookup m) {
        return new h_2().g(m);
    }

    public static Lookup jsonToInfo(String json) {
        // Single objects are read with a plain class literal because their types are not generic.
        return new h_2().b(json, Lookup.class);
    }

    public static String versionToJson(Version v) {
        return new h_2().g(v);
    }

    public static Version jsonToVersion(String json) {
        return new h_2().b(json, Version.class);
    }

    public static String timeToJson(Note v) {
        return new h_2().g(v);
    }

    public static Note jsonToTime(String json) {
        return new h_2().b(json, Note.class);
    }

    public static String CategoriesToJson(List<Object> list) {
        return new h_2().g(list);
    }

    public static List<Object> jsonToCategories(String json) {
        return new h_2().c(json, new a_2<List<Object>>(){}.getType());
    }

}
