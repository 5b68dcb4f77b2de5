package app.ui;

import java.util.List;

import model.SupportTicket;

/**
 * A subclass keeps List<? extends SupportTicket> in its generic superclass, where it can still be
 * read at runtime.
 */
public final class QueueListToken extends tb.a_2<List<? extends SupportTicket>> {
}
