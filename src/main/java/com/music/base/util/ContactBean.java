/*
 * Holds contact data in five string fields, four of them marked @Column for the database layer;
 * extra is not. Natural ordering compares quanPin case-insensitively, while equality and hashing
 * look only at friend, so two beans with different names but the same friend are equal.
 */
package com.music.base.util;

import com.huawei.softclient.common.database.Column;

import java.io.Serializable;
import java.util.Locale;

public class ContactBean implements Serializable, Comparable {

	@Override
    public int compareTo(Object another) {
        // Casts without a type check, so comparing against anything other than a ContactBean
        // throws ClassCastException.
        return this.compareByQuanPin((ContactBean)another);
    }

    @Column
    private String quanPin;

    @Column
    private String headLetter;

    @Column
    private String friend;

    @Column
    private String name;

    private String extra;

    @Override
    public String toString() {
        return "ContactsBean [headLetter=" + headLetter + ", name=" + name + ", friend=" + friend
            + ", quanPin=" + quanPin + "]";
    }

    public String getQuanPin() {
        return quanPin;
    }

    public void setQuanPin(String quanPin) {
        this.quanPin = quanPin;
    }

    public String getHeadLetter() {
        return headLetter;
    }

    public void setHeadLetter(String headLetter) {
        this.headLetter = headLetter;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends on friend alone, matching equals; a null friend gives 31 * 1 + 0 = 31.
        result = prime * result + ((friend == null) ? 0 : friend.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ContactBean other = (ContactBean)obj;
        if (friend == null) {
            if (other.friend != null)
                return false;
        } else if (!friend.equals(other.friend))
            return false;
        return true;
    }

    public int compareByQuanPin(ContactBean contactBean) {

        // Comparing writes "#" into a null or empty quanPin on both beans, so sorting changes the
        // beans; '#' sorts before digits and letters, so such contacts come first, e.g. "#" before
        // "abc".
        if ((getQuanPin() == null) || (getQuanPin().length() <= 0)) {
            this.setQuanPin("#");
        }

        if ((contactBean.getQuanPin() == null) || (contactBean.getQuanPin().length() <= 0)) {
            contactBean.setQuanPin("#");
        }

        // Both sides are lower-cased with Locale.US, so "Bob" and "bob" compare as 0.
        return this.getQuanPin().toLowerCase(Locale.US)
                .compareTo(contactBean.getQuanPin().toLowerCase(Locale.US));
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

}
