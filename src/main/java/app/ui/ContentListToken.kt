/*
 * Captures ArrayList<Announcement> as a Gson type, so description contents deserialize.
 */
package app.ui

import model.Announcement

class ContentListToken : com.google.gson.reflect.TypeToken<ArrayList<Announcement>>()
