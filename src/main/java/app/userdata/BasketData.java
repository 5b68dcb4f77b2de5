/*
 * Holds a basket on/off flag that starts enabled and a media list that starts empty; getMedia
 * hands out the stored list itself.
 */
package app.userdata;

import model.Media;

import java.util.ArrayList;

public final class BasketData {

    private boolean enabled = true;
    private ArrayList<Media> media = new ArrayList<>();


    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ArrayList<Media> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<Media> media) {
        this.media = media;
    }

}
