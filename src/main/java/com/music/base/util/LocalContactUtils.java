/*
 * Loads the device's phone contacts into a cached singleton. loadContacts queries the Phone
 * provider, normalizes each number, fills in the name, pinyin and head letter, keys the map by
 * number, and builds a sorted list from the map's values. getContactMap and getContactList are
 * synchronized and share the loaded flag, and only the list getter can force a reload.
 * groupContacts is a separate static pass over a sorted list: it cuts the list into ContactSection
 * runs of equal head letter and sets extra to "true" on the first contact of each run.
 */
package com.music.base.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * the common local contact utils.
 */
public class LocalContactUtils {
    /**
     * Only these two columns are fetched, and the loop reads both by column name.
     */
    private static final String[] phoneProjection = new String[]{Phone.NUMBER, Phone.DISPLAY_NAME};

    private static LocalContactUtils instance = new LocalContactUtils();

    /**
     * Set by whichever getter loads first; getContactMap never reloads after that, while
     * getContactList reloads when asked to.
     */
    private boolean loaded = false;

    /**
     * Stays null until the first load runs.
     */
    private Map<String, ContactBean> contactMap;

    private List<ContactBean> contactList = new ArrayList<>();

    public static LocalContactUtils getInstance() {
        synchronized (instance) {
            return instance;
        }
    }

    /**
     * Builds the map keyed by normalized number, so rows with the same number keep only the last
     * contact read. If the query throws before the map is first created, an empty map is used so
     * the list is built empty.
     */
    private void loadContacts(Context context) {
        Cursor phones = null;
        try {
            // With no selection, every phone row comes back, so a contact with several numbers
            // gives several rows.
            phones = context.getContentResolver().query(Phone.CONTENT_URI, phoneProjection, null, null, null);
            if (phones != null) {
                // A fresh map on each non-null query, so a reload drops numbers that are gone; a
                // null cursor on a reload keeps the earlier map.
                contactMap = new HashMap<>();
                while (phones.moveToNext()) {
                    ContactBean contact = new ContactBean();
                    // A null number makes normalizePhone throw; the catch below then ends the
                    // loop, and rows already put are kept.
                    String phoneNumber = normalizePhone(
                            phones.getString(phones.getColumnIndex(Phone.NUMBER)));
                    contact.setFriend(phoneNumber);
                    String name = phones.getString(phones.getColumnIndex(Phone.DISPLAY_NAME));
                    if (name != null) {
                        // Trimmed before pinyin and head letter are derived, so surrounding spaces
                        // do not shape either value.
                        name = name.trim();
                        contact.setName(name);
                    }
                    String quanPin = PinyinUtil.getPinyin(contact.getName());
                    if (quanPin != null) {
                        contact.setQuanPin(quanPin);
                    }
                    contact.setHeadLetter(Character.toString(PinyinUtil.getFirstLetter(contact.getName())));
                    contactMap.put(contact.getFriend(), contact);
                }
            }
        } catch (Exception e) {
            Logger2.logWarnWithThrowable("LocalContactUtils", "initContactList", e);
        } finally {
            // Runs on every path, including after an exception mid-loop.
            if (phones != null) {
                phones.close();
            }

        }

        if (contactMap == null) {
            contactMap = new HashMap<>();
        }
        // Rebuilt from the map on each load and ordered by ContactBean's own ordering;
        // groupContacts expects contacts with equal head letters to sit together.
        contactList = new ArrayList<>(contactMap.values());
        Collections.sort(contactList);
    }

    /**
     * After the first load, the same cached map is returned to every caller.
     */
    public synchronized Map<String, ContactBean> getContactMap(Context context) {
        if (loaded) {
            return contactMap;
        }

        loadContacts(context);

        loaded = true;
        return contactMap;
    }

    /**
     * A reload re-queries and replaces both the map and the list.
     */
    public synchronized List<ContactBean> getContactList(Context context, boolean reload) {
        if (loaded && !reload) {
            return contactList;
        }

        loadContacts(context);
        loaded = true;
        return contactList;
    }

    /**
     * group the contact list.
     *
     * @param groupedContacts the contact list.
     * @return the group of contact.
     */
    public static List<ContactSection> groupContacts(List<ContactBean> groupedContacts) {
        List<ContactSection> sectionList = new ArrayList<>();
        int contactCount = groupedContacts.size();
        // A single contact becomes one section with its head letter kept in its original case; an
        // empty list returns no sections.
        if (contactCount == 1) {
            ContactBean tempGroupedContact = groupedContacts.get(0);
            String headLetter = tempGroupedContact.getHeadLetter();
            tempGroupedContact.setExtra("true");
            ContactSection section = new ContactSection(headLetter, 0 /* position */, 1 /* offset */);
            sectionList.add(section);
        } else if (contactCount > 1) {
            int lastSectionPosition = 0;
            // Example with head letters a, a, b: at i=0 the letters match and contact 0 gets
            // "false"; at i=1 they differ, giving section (a, 0, 2) and a start of 2; being the
            // last pair, contact 2 gets "true" and section (b, 2, 1) is added.
            for (int i = 0; i < contactCount - 1; i++) {
                ContactBean currentGroupedContact = groupedContacts.get(i);
                ContactBean nextGroupedContact = groupedContacts.get(i + 1);

                // Such a pair is skipped entirely, so neither contact has its extra set or a
                // section closed at this step.
                if (currentGroupedContact.getHeadLetter() == null || nextGroupedContact.getHeadLetter() == null) {
                    continue;
                }

                String currentHeadLetter = currentGroupedContact.getHeadLetter().toLowerCase(Locale.US);
                String nextHeadLetter = nextGroupedContact.getHeadLetter().toLowerCase(Locale.US);
                // Each contact is first marked "false"; the first contact of each run is set back
                // to "true" when its run closes.
                groupedContacts.get(i).setExtra("false");
                if (!currentHeadLetter.equals(nextHeadLetter)) {
                    groupedContacts.get(lastSectionPosition).setExtra("true");
                    ContactSection section = new ContactSection(currentHeadLetter, lastSectionPosition, i + 1 - lastSectionPosition);
                    sectionList.add(section);
                    lastSectionPosition = i + 1;
                }
                // On the last pair, the final run is closed: if the letters differ, the last
                // contact forms a one-item section; otherwise the run extends through index i+1.
                if (i == contactCount - 2) {
                    groupedContacts.get(lastSectionPosition).setExtra("true");
                    if (!currentHeadLetter.equals(nextHeadLetter)) {
                        ContactSection section = new ContactSection(nextHeadLetter, lastSectionPosition, 1);
                        sectionList.add(section);
                    } else {
                        ContactSection section = new ContactSection(currentHeadLetter, lastSectionPosition,
                                i + 2 - lastSectionPosition);
                        sectionList.add(section);
                    }
                }
            }
        }
        return sectionList;
    }

    /**
     * get the phone number of normalized.
     *
     * @param phoneNumber the phone number string.
     * @return the normalized  phone number.
     */
    public static String normalizePhone(String phoneNumber) {
        // Drops one leading 234 country prefix (with +, bare, or 00) and then strips non-digits,
        // so "+234 803-12" becomes "80312" and "00234 80" becomes "80"; a null number throws.
        if (phoneNumber.startsWith("+234")) {
            phoneNumber = phoneNumber.substring("+234".length());
        } else if (phoneNumber.startsWith("234")) {
            phoneNumber = phoneNumber.substring("234".length());
        } else if (phoneNumber.startsWith("00234")) {
            phoneNumber = phoneNumber.substring("00234".length());
        }
        // Remove all non-digit characters from phone number.
        return phoneNumber.replaceAll("[^0-9]", "");
    }

}
