// Stand-in for the app's backend, which can't be had: its in-memory state.
package stubs.backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Users, sessions and pending OTPs. */
final class Store {
    static final long OTP_LIFETIME_MS = 5 * 60 * 1000;
    static final int OTP_ATTEMPTS = 3;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byGid = new HashMap<>();
    private final Map<String, User> byMobile = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Set<String> inSession = new HashSet<>();
    private final Map<String, String[]> otps = new HashMap<>();
    private final Map<String, String> lastOtp = new HashMap<>();
    /** The payment gateway's word on orders: order id to the id of the payment that paid it. */
    private final Map<String, String> paidOrders = new HashMap<>();
    private int nextUserId = 100001;
    private int nextId = 5000001;

    synchronized String issueOtp(String mobile) {
        return issueOtp(mobile, 6);
    }

    /** A code of this many digits (the stepper's e-mail code has four boxes). */
    synchronized String issueOtp(String mobile, int digits) {
        String otp = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        otps.put(mobile, new String[] {otp, Long.toString(System.currentTimeMillis() + OTP_LIFETIME_MS), "0"});
        lastOtp.put(mobile, otp);
        BackendServer.LOG.info("SMS to " + mobile + ": " + otp + " is your verification code");
        return otp;
    }

    synchronized String lastOtp(String mobile) {
        return lastOtp.get(mobile);
    }

    synchronized void markPaid(String orderId, String paymentId) {
        paidOrders.put(orderId, paymentId);
    }

    /** The payment that paid this order, or null while it is unpaid. */
    synchronized String paymentOf(String orderId) {
        return paidOrders.get(orderId);
    }

    /** Checks an OTP: null when right (it is then used up), else the reason. */
    synchronized String checkOtp(String mobile, String otp) {
        String[] o = otps.get(mobile);
        if (o == null || System.currentTimeMillis() > Long.parseLong(o[1])) {
            otps.remove(mobile);
            return "The OTP has expired, please request a new one";
        }
        if (!o[0].equals(otp)) {
            int tries = Integer.parseInt(o[2]) + 1;
            if (tries >= OTP_ATTEMPTS) {
                otps.remove(mobile);
                return "Too many wrong attempts, please request a new OTP";
            }
            o[2] = Integer.toString(tries);
            return "Invalid OTP, please try again";
        }
        otps.remove(mobile);
        return null;
    }

    synchronized User userFor(String mobile) {
        User u = byMobile.get(mobile);
        if (u == null) {
            u = new User(token(16).toUpperCase(), mobile, Integer.toString(nextUserId++), "FX" + token(6).toUpperCase());
            byMobile.put(mobile, u);
            byGid.put(u.gid, u);
        }
        return u;
    }

    synchronized User byGid(String gid) {
        return byGid.get(gid);
    }

    /** The user who started this offline-KYC (Aadhaar) request. */
    synchronized User byOkycRequest(String id) {
        for (User u : byGid.values()) {
            if (!id.isEmpty() && id.equals(u.get("okyc_request"))) {
                return u;
            }
        }
        return null;
    }

    synchronized User byReferCode(String code) {
        for (User u : byGid.values()) {
            if (u.referCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    /** Another user than this one who gave the e-mail address, or null. */
    synchronized User byEmail(String email, User except) {
        for (User u : byGid.values()) {
            if (u != except && email.equalsIgnoreCase(u.get("email", "email_id", "emailId"))) {
                return u;
            }
        }
        return null;
    }

    synchronized String openSession(User u) {
        String t = token(32);
        sessions.put(t, u);
        inSession.add(u.gid);
        return t;
    }

    synchronized User bySession(String token) {
        return sessions.get(token);
    }

    synchronized boolean hasSession(User u) {
        return inSession.contains(u.gid);
    }

    synchronized void closeSessions(User u) {
        sessions.values().removeIf(x -> x == u);
        inSession.remove(u.gid);
    }

    synchronized String nextId(String prefix) {
        return prefix + (nextId++);
    }

    String token(int n) {
        String a = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(a.charAt(random.nextInt(a.length())));
        }
        return b.toString();
    }
}
