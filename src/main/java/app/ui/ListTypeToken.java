package app.ui;

import java.util.List;

import model.SupportTicket;
import tb.a_2;

/**
 * Empty subclass whose only content is the generic argument List<? extends SupportTicket> in its
 * declared supertype.
 */
public final class ListTypeToken extends a_2<List<? extends SupportTicket>> {
}
