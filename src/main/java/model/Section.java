/*
 * Gson-mapped section that groups a list of media under a name, a view-type lookup and an image
 * link; medias stays null when the JSON omits it.
 */
package model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Section {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("medias")
    public List<Media> medias;

    @SerializedName("viewType")
    public Lookup viewType;

    @SerializedName("imgLink")
    public String imgLink;

}
