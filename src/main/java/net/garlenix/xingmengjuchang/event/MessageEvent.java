/*
 * Carries a single string name as the payload of an event object.
 */
package net.garlenix.xingmengjuchang.event;

public class MessageEvent {
    public String name;

    public MessageEvent(String name) {
        this.name = name;
    }

}
