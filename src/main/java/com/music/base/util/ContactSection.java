/*
 * Immutable record of one letter section: the letter, position as the index of the section's first
 * contact, and offset as its contact count. For example, position 4 with offset 3 covers contacts
 * 4 to 6.
 */
package com.music.base.util;

/**
 * One head-letter section of the contact list: its letter, the index of its first contact and
 * the number of contacts in it.
 */
public class ContactSection {

    private final String letter;

    private final int position;

    private final int offset;

    public ContactSection(String letter, int position, int offset) {
        this.letter = letter;
        this.position = position;
        this.offset = offset;
    }

    public String getLetter() {
        return letter;
    }

    public int getPosition() {
        return position;
    }

    public int getOffset() {
        return offset;
    }
}
