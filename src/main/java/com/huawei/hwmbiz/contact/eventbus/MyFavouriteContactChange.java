package com.huawei.hwmbiz.contact.eventbus;

/**
 * Posted when a contact is added to or taken off the user's favourites.
 */
public class MyFavouriteContactChange {
}
