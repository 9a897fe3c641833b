/*
 * Immutable request: the constructor fixes the id, origin code, tip text and cancel flag. A
 * responder copies id and from into a MessageTipResponseEventModel, so the requester can tell its
 * own answer from answers to other tips.
 */
package com.syteno.stencil.event.type;

/**
 * A request to show a tip; the answer goes back with the same id and origin (a config type).
 */
public class MessageTipRequestEventModel {
    private final String id;
    /**
     * Int origin code. It must be passed back unchanged in the response so that the match on from
     * holds.
     */
    private final int from;
    private final String tip;
    private final boolean allowCancel;
    private String confirmBtTxt;
    private String cancelBtTxt;

    public MessageTipRequestEventModel(String id, int from, String tip, boolean allowCancel) {
        this.id = id;
        this.from = from;
        this.tip = tip;
        this.allowCancel = allowCancel;
    }

    public String getId() {
        return id;
    }

    public int getFrom() {
        return from;
    }

    public String getTip() {
        return tip;
    }

    public boolean isAllowCancel() {
        return allowCancel;
    }

    public String getConfirmBtTxt() {
        return confirmBtTxt;
    }

    public String getCancelBtTxt() {
        return cancelBtTxt;
    }
}
