package com.jalvador.event;

/**
 * Posted when the HTTP DNS lookup of the API host ends.
 */
public class ParseDomainEvent {
    /**
     * false when the lookup failed.
     */
    public final boolean success;

    public ParseDomainEvent(boolean success) {
        this.success = success;
    }
}
