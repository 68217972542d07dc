/*
 * Serializable set of five integer counters covering inbox and email totals, unread inbox
 * messages, unpushed email and deleted email. Each counter is set in the constructor and can be
 * replaced through its own setter, and none is range-checked, so negative values are kept.
 */
package app.model;

import java.io.Serializable;

public final class MessageCounts implements Serializable {
    private int inboxNumber;
    private int emailNumber;
    private int emailUnPushNumber;
    private int delEmailNumber;
    private int inboxUnReadNumber;

    /**
     * The five ints are positional in the order inbox, email, unpushed email, deleted email,
     * unread inbox. No counter is computed from another, so callers must keep related totals
     * consistent themselves.
     */
    public MessageCounts(int inboxNumber, int emailNumber, int emailUnPushNumber, int delEmailNumber, int inboxUnReadNumber) {
        this.inboxNumber = inboxNumber;
        this.emailNumber = emailNumber;
        this.emailUnPushNumber = emailUnPushNumber;
        this.delEmailNumber = delEmailNumber;
        this.inboxUnReadNumber = inboxUnReadNumber;
    }

    public final int getDelEmailNumber() {
        return this.delEmailNumber;
    }

    public final int getEmailNumber() {
        return this.emailNumber;
    }

    public final int getEmailUnPushNumber() {
        return this.emailUnPushNumber;
    }

    public final int getInboxNumber() {
        return this.inboxNumber;
    }

    public final int getInboxUnReadNumber() {
        return this.inboxUnReadNumber;
    }

    public final void setDelEmailNumber(int delEmailNumber) {
        this.delEmailNumber = delEmailNumber;
    }

    public final void setEmailNumber(int emailNumber) {
        this.emailNumber = emailNumber;
    }

    public final void setEmailUnPushNumber(int emailUnPushNumber) {
        this.emailUnPushNumber = emailUnPushNumber;
    }

    public final void setInboxNumber(int inboxNumber) {
        this.inboxNumber = inboxNumber;
    }

    public final void setInboxUnReadNumber(int inboxUnReadNumber) {
        this.inboxUnReadNumber = inboxUnReadNumber;
    }
}
