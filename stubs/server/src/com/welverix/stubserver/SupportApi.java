/*
 * Stand-in backend area (part of the replacement for the app's server, which can't be had):
 * support tickets per account, each with its chat. A ticket starts with the user's message only;
 * the support desk has no screen here, so its replies come in through reply().
 */
package com.welverix.stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SupportApi {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<StubServer, SupportApi> DESKS = Collections.synchronizedMap(new WeakHashMap<>());

    /** A ticket row as the support list sends it. */
    static class Ticket {
        int id;
        int uid;
        String ticket_id;
        String subject;
        String message;
        int status;
        String created_at;
        String updated_at;
        transient List<Map<String, Object>> chat = new ArrayList<>();
    }

    // tickets per account id, newest first
    private final Map<String, List<Ticket>> tickets = new HashMap<>();
    private int lastId;

    static void register(StubServer server) {
        SupportApi api = new SupportApi();
        DESKS.put(server, api);
        server.route("support", req -> {
            ServerState.Account account = server.state().account(req.field("id"));
            if (account == null) return StubServer.unauthorized();
            List<Ticket> list = api.tickets.getOrDefault(account.id, new ArrayList<>());
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("support_ticket", list);
            result.put("ticket_count", list.size());
            return StubServer.ok("support view listed", result);
        });
        server.route("supportTicket", req -> {
            ServerState.Account account = server.state().account(req.field("id"));
            if (account == null) return StubServer.envelope(200, "User not Found", "", "User not Found", null);
            String subject = req.field("subject");
            String message = req.field("message");
            if (subject == null || subject.trim().isEmpty() || message == null || message.trim().isEmpty()) {
                return StubServer.invalidParams("The subject and message are required.");
            }
            Ticket ticket = new Ticket();
            ticket.id = ++api.lastId;
            ticket.uid = Integer.parseInt(account.id);
            ticket.ticket_id = String.valueOf(1000 + ticket.id);
            ticket.subject = subject;
            ticket.message = message;
            ticket.created_at = LocalDateTime.now().format(TIME);
            ticket.updated_at = ticket.created_at;
            api.tickets.computeIfAbsent(account.id, k -> new ArrayList<>()).add(0, ticket);
            api.add(ticket, message, null);
            return StubServer.ok("Ticket #" + ticket.ticket_id + " created. Our support team will reply soon.", null);
        });
        server.route("chatView", req -> {
            ServerState.Account account = server.state().account(req.field("id"));
            if (account == null) return StubServer.unauthorized();
            Ticket ticket = api.ticket(account.id, req.field("ticket_id"));
            if (ticket == null) return StubServer.fail("Ticket not found");
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("current_page", 1);
            page.put("data", ticket.chat);
            page.put("last_page", 1);
            page.put("total", ticket.chat.size());
            return StubServer.ok("chat listed", page);
        });
        server.route("sendMessage", req -> {
            ServerState.Account account = server.state().account(req.field("id"));
            if (account == null) return StubServer.unauthorized();
            Ticket ticket = api.ticket(account.id, req.field("ticket_id"));
            if (ticket == null) return StubServer.fail("Ticket not found");
            String message = req.field("message");
            if (message == null || message.trim().isEmpty()) return StubServer.invalidParams("The message is required.");
            api.add(ticket, message, null);
            return StubServer.ok("message sent", null);
        });
    }

    private Ticket ticket(String accountId, String ticketId) {
        for (Ticket t : tickets.getOrDefault(accountId, new ArrayList<>())) {
            if (t.ticket_id.equals(ticketId)) return t;
        }
        return null;
    }

    /** Puts a chat row first (newest first): the user's message, or the desk's reply. */
    private void add(Ticket ticket, String message, String reply) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", ticket.chat.size() + 1);
        row.put("ticketid", ticket.ticket_id);
        row.put("uid", ticket.uid);
        row.put("message", message);
        row.put("reply", reply);
        row.put("created_at", LocalDateTime.now().format(TIME));
        ticket.chat.add(0, row);
        ticket.updated_at = (String) row.get("created_at");
    }

    /** The support desk answers a ticket of any account: the reply shows in that ticket's chat. */
    public static void reply(StubServer server, String ticketId, String text) {
        SupportApi api = DESKS.get(server);
        synchronized (server.state()) {
            for (List<Ticket> list : api.tickets.values()) {
                for (Ticket t : list) {
                    if (t.ticket_id.equals(ticketId)) api.add(t, null, text);
                }
            }
        }
    }
}
