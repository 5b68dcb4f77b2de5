/*
 * Captures List of SupportTicket as a Gson type token for generic deserialization.
 */
package app.ui;

import java.util.List;

import model.SupportTicket;
import com.google.gson.reflect.TypeToken;

public final class ListTypeToken extends TypeToken<List<? extends SupportTicket>> {
}
