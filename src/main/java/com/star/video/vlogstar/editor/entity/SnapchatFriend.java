/*
 * Immutable value holding one friend name, set once in the constructor.
 */
package com.star.video.vlogstar.editor.entity;

/**
 * A Snapchat friend of the logged-in account; the name is also the id a snap is sent to.
 */
public class SnapchatFriend {
    private final String name;

    public SnapchatFriend(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
