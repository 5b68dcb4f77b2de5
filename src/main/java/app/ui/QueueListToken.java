/*
 * Gson type token capturing List of SupportTicket for generic deserialization.
 */
package app.ui;

import java.util.List;

import model.SupportTicket;

public final class QueueListToken extends com.google.gson.reflect.TypeToken<List<? extends SupportTicket>> {
}
