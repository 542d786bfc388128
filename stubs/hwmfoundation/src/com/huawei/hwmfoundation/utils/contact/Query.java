/*
 * Chained setters record the filter, then find reads every data row of the address book sorted by
 * display name, groups the rows into contacts by contact id in first-seen order, and filters them
 * in memory through matches.
 */
package com.huawei.hwmfoundation.utils.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the address book library that the meeting SDK foundation carries under this package
 * (see PhoneNumber): a query of the device's address book. It reads every data row of the contacts
 * (names, phone numbers, emails), builds the contacts, and keeps those that match: that have a phone
 * number when asked, whose field contains a text, or that match any of the queries joined with or.
 */
public class Query {
    private final Context context;
    private final List<Contact.Field> include = new ArrayList<>();
    private final List<Query> orQueries = new ArrayList<>();
    private boolean hasPhoneNumber;
    private Contact.Field containsField;
    private String containsText;

    Query(Context context) {
        this.context = context;
    }

    public Query hasPhoneNumber() {
        hasPhoneNumber = true;
        return this;
    }

    public Query include(Contact.Field... fields) {
        include.clear();
        include.addAll(Arrays.asList(fields));
        return this;
    }

    public Set<Contact.Field> getInclude() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(include));
    }

    public Query whereContains(Contact.Field field, Object value) {
        containsField = field;
        containsText = value == null ? "" : value.toString().toLowerCase(Locale.ROOT);
        return this;
    }

    /** The contacts must also match one of these queries (or, when the list is empty, nothing more). */
    public Query or(List<Query> queries) {
        orQueries.clear();
        orQueries.addAll(queries);
        return this;
    }

    /**
     * In this stub the fields given to include are only kept for getInclude and never narrow what
     * is loaded, unlike the library, whose include limits the fields returned; here every contact
     * always carries its names, numbers and emails.
     */
    public List<Contact> find() {
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        String[] projection = {
            ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3,
            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
        };
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                null, null, ContactsContract.Data.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String mimeType = cursor.getString(1);
                Contact contact = contacts.get(id);
                if (contact == null) {
                    contact = new Contact(id);
                    contact.setDisplayName(cursor.getString(2));
                    contacts.put(id, contact);
                }
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.getPhoneNumbers().add(new PhoneNumber(cursor.getString(3), cursor.getString(6)));
                } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.getEmails().add(new Email(cursor.getString(3)));
                } else if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.setGivenName(cursor.getString(4));
                    contact.setFamilyName(cursor.getString(5));
                }
            }
        }
        List<Contact> result = new ArrayList<>();
        for (Contact contact : contacts.values()) {
            if (matches(contact)) {
                result.add(contact);
            }
        }
        return result;
    }

    private boolean matches(Contact contact) {
        if (hasPhoneNumber && contact.getPhoneNumbers().isEmpty()) {
            return false;
        }
        if (containsField != null && !contains(contact, containsField, containsText)) {
            return false;
        }
        if (!orQueries.isEmpty()) {
            for (Query query : orQueries) {
                if (query.matches(contact)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private static boolean contains(Contact contact, Contact.Field field, String text) {
        List<String> values = new ArrayList<>();
        switch (field) {
            case ContactId:
                values.add(String.valueOf(contact.getId()));
                break;
            case DisplayName:
                values.add(contact.getDisplayName());
                break;
            case GivenName:
                values.add(contact.getGivenName());
                break;
            case FamilyName:
                values.add(contact.getFamilyName());
                break;
            case PhoneNumber:
                for (PhoneNumber number : contact.getPhoneNumbers()) {
                    values.add(number.getNumber());
                }
                break;
            case PhoneNormalizedNumber:
                for (PhoneNumber number : contact.getPhoneNumbers()) {
                    values.add(number.getNormalizedNumber());
                }
                break;
            default:
                for (Email email : contact.getEmails()) {
                    values.add(email.getAddress());
                }
        }
        for (String value : values) {
            if (value != null && value.toLowerCase(Locale.ROOT).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
