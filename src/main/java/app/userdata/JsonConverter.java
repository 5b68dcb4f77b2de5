package app.userdata;

import model.Lookup;
import model.Media;
import model.Note;
import model.Section;
import model.ShopItem;
import model.Version;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Static helpers with no fields. Each call builds a new Gson, and each to/from pair uses the same
 * type so values round-trip.
 */
public class JsonConverter {

    public static String ShopItemsToJson(List<ShopItem> list) {
        return new Gson().toJson(list);
    }

    public static List<ShopItem> jsonToShopItems(String json) {
        // The list type is given as an anonymous TypeToken subclass so the generic element type is kept
        // at runtime. Every list reader below follows this pattern.
        return new Gson().fromJson(json, new TypeToken<List<ShopItem>>(){}.getType());
    }

    public static String LibraryItemsToJson(List<Section> list) {
        return new Gson().toJson(list);
    }

    public static List<Section> jsonToLibraryItems(String json) {
        return new Gson().fromJson(json, new TypeToken<List<Section>>(){}.getType());
    }

    public static String MediasToJson(List<Media> list) {
        return new Gson().toJson(list);
    }

    public static List<Media> jsonToMedias(String json) {
        return new Gson().fromJson(json, new TypeToken<List<Media>>(){}.getType());
    }

    public static String StringsToJson(List<String> list) {
        return new Gson().toJson(list);
    }

    public static List<String> jsonToStrings(String json) {
        return new Gson().fromJson(json, new TypeToken<List<String>>(){}.getType());
    }

    public static String infoToJson(Lookup m) {
        return new Gson().toJson(m);
    }

    public static Lookup jsonToInfo(String json) {
        // Single objects are read with a plain class literal because their types are not generic.
        return new Gson().fromJson(json, Lookup.class);
    }

    public static String versionToJson(Version v) {
        return new Gson().toJson(v);
    }

    public static Version jsonToVersion(String json) {
        return new Gson().fromJson(json, Version.class);
    }

    public static String timeToJson(Note v) {
        return new Gson().toJson(v);
    }

    public static Note jsonToTime(String json) {
        return new Gson().fromJson(json, Note.class);
    }

    public static String CategoriesToJson(List<Object> list) {
        return new Gson().toJson(list);
    }

    public static List<Object> jsonToCategories(String json) {
        return new Gson().fromJson(json, new TypeToken<List<Object>>(){}.getType());
    }

}
