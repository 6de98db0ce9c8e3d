// Stand-in for the app's backend, which can't be had: the daily jackpot draw.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * One draw a day. A user gets one free ticket a day and one per gold purchase, at most
 * MAX_PER_DRAW a day, and the bonus tickets claimed (BONUS_TICKETS), kept until used; drawn at 6 PM (the app's draw
 * clock). A day's winning number is fixed by the date; a drawn
 * ticket wins by the trailing digits it shares with it (PRIZES, in grams of gold, claimed into the vault).
 */
final class Jackpot {
    static final int MAX_PER_DRAW = 5;
    static final double[] PRIZES = {0, 0, 0.01, 0.05, 0.25, 1, 5};
    /** Bonus tickets a claim gives, by the app's BonusType: 1 the first bonus, 2 a later one. */
    static final int[] BONUS_TICKETS = {0, 50, 10};

    private Jackpot() {
    }

    static void register(BackendServer s) {
        s.route(r -> Login.data(dashboard(s, r.needUser())), "api/jackpot-dashboard");
        s.route(r -> add(s, r), "api/add-tickets");
        s.route(r -> {
            return Login.data("TicketDetails", history(s, r.needUser()));
        }, "api/draw-history");
        s.route(r -> {
            // The summary of the draw the app asks for, under the date it reads back, with its result once drawn
            // (the winning number's digits as the numbers "4-0-7-1-3-9"), revealed once the user has seen it (api/result-revealed).
            JsonObject d = new JsonObject();
            String day = r.find("Date");
            JsonArray tickets = new JsonArray();
            int total = 0;
            for (JsonElement e : history(s, r.needUser())) {
                if (e.getAsJsonObject().get("date").getAsString().equals(day)) {
                    tickets.add(e);
                    total += e.getAsJsonObject().get("Amount").getAsInt();
                }
            }
            boolean drawn = !day.isEmpty() && drawn(LocalDate.parse(day));
            d.addProperty("Date", day);
            d.addProperty("IsResultRevealed", r.needUser().jackpotRevealed.contains(day));
            d.addProperty("WinningNumber", drawn ? String.join("-", winningNumber(LocalDate.parse(day)).split("")) : null);
            d.addProperty("TotalWinnings", total);
            d.addProperty("TotalNoOfTickets", tickets.size());
            d.add("TicketDetails", tickets);
            return Login.data(d);
        }, "api/draw-summary");
        s.route(r -> {
            // The user has seen a drawn result (IsResultRevealed 1): kept with their draw; the answer is its state.
            User u = r.needUser();
            String day = r.find("Date");
            if (Gold.parse(r.find("IsResultRevealed")) == 1 && !day.isEmpty() && drawn(LocalDate.parse(day))) {
                u.jackpotRevealed.add(day);
            }
            JsonObject d = new JsonObject();
            d.addProperty("MobileNumber", u.mobile);
            d.addProperty("IsResultRevealed", u.jackpotRevealed.contains(day) ? 1 : 0);
            return Login.data(d);
        }, "api/result-revealed");
        s.route(r -> claim(s, r), "api/claim-winnings");
        s.route(r -> claimBonus(r), "api/claim-pop-up");
        s.route(r -> Login.data(s.data.obj("faqs").get("jackpot")), "page/jackpot-faq");
        s.route(r -> {
            User u = r.needUser();
            JsonObject card = new JsonObject();
            card.addProperty("Name", u.name());
            card.addProperty("Amount", rupees(s, won(u)));
            JsonArray a = new JsonArray();
            a.add(card);
            JsonObject d = new JsonObject();
            d.add("AllTime", a);
            d.add("UserRank", a);
            d.add("Last30Days", a);
            return Login.data(d);
        }, "api/leader-board");
    }

    static String winningNumber(LocalDate day) {
        return String.format("%06d", Math.floorMod(day.toString().hashCode() * 31 + 7, 1_000_000));
    }

    /** Whether a day's draw is drawn: at 6 PM that day. */
    static boolean drawn(LocalDate day) {
        return java.time.LocalDateTime.now().isAfter(day.atTime(18, 0));
    }

    private static int todays(User u) {
        int n = 0;
        for (JsonElement e : u.jackpotTickets) {
            n += e.getAsJsonObject().get("date").getAsString().equals(LocalDate.now().toString()) ? 1 : 0;
        }
        return n;
    }

    /** Tickets the user added today, to whichever draw, other than bonus tickets. */
    private static int addedToday(User u) {
        int n = 0;
        for (JsonElement e : u.jackpotTickets) {
            n += e.getAsJsonObject().get("added").getAsString().equals(LocalDate.now().toString()) && !e.getAsJsonObject().has("bonus") ? 1 : 0;
        }
        return n;
    }

    private static int available(User u) {
        int earned = 1;
        for (JsonElement e : u.goldTransactions) {
            JsonObject t = e.getAsJsonObject();
            earned += "buy".equals(t.get("type").getAsString()) && t.get("createdAt").getAsString().startsWith(LocalDate.now().toString()) ? 1 : 0;
        }
        return Math.max(0, Math.min(earned, MAX_PER_DRAW) - addedToday(u)) + (int) Gold.parse(u.get("jackpot_bonus_tickets"));
    }

    /** Rupees a prize in grams is worth at the gold buy rate: the app shows winnings in whole rupees. */
    private static int rupees(BackendServer s, double grams) {
        return (int) Math.round(grams * s.data.obj("gold_rates").get("buy_per_gram").getAsDouble());
    }

    /**
     * The user's winnings from the past draws: today's (the last draw, yesterday's, whose result is out today),
     * the week's, in all, and not yet claimed.
     */
    private static JsonObject winnings(BackendServer s, User u) {
        double today = 0, week = 0, total = 0, unclaimed = 0;
        for (JsonElement e : u.jackpotTickets) {
            JsonObject t = e.getAsJsonObject();
            LocalDate day = LocalDate.parse(t.get("date").getAsString());
            double p = prize(t);
            today += day.equals(LocalDate.now().minusDays(1)) ? p : 0;
            week += day.isAfter(LocalDate.now().minusDays(8)) ? p : 0;
            total += p;
            unclaimed += t.get("claimed").getAsBoolean() ? 0 : p;
        }
        JsonObject w = new JsonObject();
        w.addProperty("TodayWonAmount", rupees(s, today));
        w.addProperty("WeekWonAmount", rupees(s, week));
        w.addProperty("TotalWonAmount", rupees(s, total));
        w.addProperty("UnClaimAmount", rupees(s, unclaimed));
        return w;
    }

    /** One row per draw the user has tickets in, newest first: its tickets and what they won. */
    private static JsonArray summaries(BackendServer s, User u) {
        java.util.TreeMap<String, double[]> days = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (JsonElement e : u.jackpotTickets) {
            JsonObject t = e.getAsJsonObject();
            double[] d = days.computeIfAbsent(t.get("date").getAsString(), k -> new double[2]);
            d[0]++;
            d[1] += prize(t);
        }
        JsonArray out = new JsonArray();
        days.forEach((day, d) -> {
            JsonObject o = new JsonObject();
            o.addProperty("Date", day);
            o.addProperty("TicketCount", (int) d[0]);
            o.addProperty("AmountWon", rupees(s, d[1]));
            o.addProperty("IsResultRevealed", u.jackpotRevealed.contains(day));
            out.add(o);
        });
        return out;
    }

    private static JsonObject dashboard(BackendServer s, User u) {
        JsonObject d = new JsonObject();
        d.addProperty("AvailableTicketCount", available(u));
        d.addProperty("MaximumLimitPerDraw", MAX_PER_DRAW);
        d.addProperty("TodayDrawTicketCount", Integer.toString(todays(u)));
        d.addProperty("WinningNumber", winningNumber(LocalDate.now().minusDays(1)));
        d.addProperty("CurrentTimeStamp", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        JsonArray prizes = new JsonArray();
        for (int i = 2; i < PRIZES.length; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("MatchDigits", i);
            p.addProperty("PrizeGrams", PRIZES[i]);
            prizes.add(p);
        }
        d.add("PrizeBreakDown", prizes);
        d.add("DrawSummaryDetails", history(s, u));
        d.add("WinningDetails", winnings(s, u));
        d.add("SummaryDetails", summaries(s, u));
        return d;
    }

    private static JsonObject add(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        int count = (int) Gold.parse(r.find("TicketCount", "ticketCount", "count"));
        count = count <= 0 ? 1 : count;
        if (count > available(u)) {
            throw new BackendServer.Fail(101, "You have " + available(u) + " ticket(s) left for today's draw");
        }
        // The draw the app names: today's, or tomorrow's once today's cut-off has passed (the next-day sheet).
        String drawDate = r.find("DrawDate", "drawDate");
        LocalDate day = drawDate.equals(LocalDate.now().plusDays(1).toString()) ? LocalDate.now().plusDays(1) : LocalDate.now();
        String drawId = "DRAW-" + day;
        // The day's tickets are used first, then the bonus tickets left.
        int bonus = (int) Gold.parse(u.get("jackpot_bonus_tickets"));
        int daily = available(u) - bonus;
        for (int i = 0; i < count; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("TicketId", u.jackpotTickets.size() + 1);
            String n = r.find("Ticketnumber", "ticketNumber");
            t.addProperty("Ticketnumber", n.matches("[0-9]{6}") && count == 1 ? n : String.format("%06d", new java.util.Random().nextInt(1_000_000)));
            t.addProperty("date", day.toString());
            t.addProperty("added", LocalDate.now().toString());
            t.addProperty("Amount", 0);
            t.addProperty("claimed", false);
            if (i >= daily) {
                t.addProperty("bonus", true);
            }
            u.jackpotTickets.add(t);
        }
        u.profile.addProperty("jackpot_bonus_tickets", bonus - Math.max(0, count - daily));
        JsonObject d = new JsonObject();
        d.addProperty("TicketCount", count);
        d.addProperty("TicketDrawId", drawId);
        return Login.data(d);
    }

    /** Grams a drawn ticket won: the trailing digits it shares with its day's number. */
    static double prize(JsonObject t) {
        LocalDate day = LocalDate.parse(t.get("date").getAsString());
        if (!drawn(day)) {
            return 0;
        }
        String w = winningNumber(day);
        String n = t.get("Ticketnumber").getAsString();
        int k = 0;
        while (k < 6 && n.charAt(5 - k) == w.charAt(5 - k)) {
            k++;
        }
        return PRIZES[k];
    }

    /** The user's tickets, each with its prize in whole rupees, as the app reads a ticket's Amount. */
    private static JsonArray history(BackendServer s, User u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : u.jackpotTickets) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("Amount", rupees(s, prize(t)));
            // the ticket's digits in dash groups ("7-8-6-1-1-9"), as the app reads a ticket and the winning number
            t.addProperty("Ticketnumber", String.join("-", t.get("Ticketnumber").getAsString().split("")));
            out.add(t);
        }
        return out;
    }

    private static double won(User u) {
        double g = 0;
        for (JsonElement e : u.jackpotTickets) {
            g += prize(e.getAsJsonObject());
        }
        return g;
    }

    /** The bonus popup's claim: the bonus is kept as claimed once, its tickets held, and the answer says so (IsClaimed 1). */
    private static JsonObject claimBonus(Req r) throws BackendServer.Fail {
        User u = r.needUser();
        if (Gold.parse(r.find("IsClaimed")) == 1 && !u.profile.has("jackpot_bonus")) {
            u.profile.addProperty("jackpot_bonus", r.find("BonusType"));
            u.profile.addProperty("jackpot_bonus_tickets", BONUS_TICKETS[(int) Gold.parse(r.find("BonusType"))]);
        }
        JsonObject d = new JsonObject();
        d.addProperty("MobileNumber", u.mobile);
        d.addProperty("IsClaimed", u.profile.has("jackpot_bonus") ? 1 : 0);
        return Login.data(d);
    }

    private static JsonObject claim(BackendServer s, Req r) throws BackendServer.Fail {
        User u = r.needUser();
        double grams = 0;
        for (JsonElement e : u.jackpotTickets) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("claimed").getAsBoolean() && prize(t) > 0) {
                grams += prize(t);
                t.addProperty("claimed", true);
            }
        }
        if (grams == 0) {
            throw new BackendServer.Fail(101, "There are no winnings to claim");
        }
        u.goldGrams += grams;
        JsonObject d = new JsonObject();
        d.addProperty("MobileNumber", u.mobile);
        d.addProperty("Quantity", grams);
        d.addProperty("Amount", rupees(s, grams));
        return Login.data(d);
    }
}
