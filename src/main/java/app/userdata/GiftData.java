/*
 * Pairs a gift id with its media; the no-argument constructor delegates to the full one, giving id
 * 0 and a null media.
 */
package app.userdata;

import model.Media;

public final class GiftData {

    private int id;
    private Media media;


    public GiftData() {
        this(0, null);
    }

    public GiftData(int id, Media media) {
        this.id = id;
        this.media = media;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

}
