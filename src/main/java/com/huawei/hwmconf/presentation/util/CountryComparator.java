package com.huawei.hwmconf.presentation.util;

import com.huawei.hwmconf.presentation.model.CountrySortModel;

import java.util.Comparator;
import java.util.Locale;

/**
 * Sorts the country list: the commonly used countries (whose group title is no letter) first, in
 * their given order, then the others by letter and name.
 */
public class CountryComparator implements Comparator<CountrySortModel> {
    @Override
    public int compare(CountrySortModel o1, CountrySortModel o2) {
        boolean common1 = !isLetterGroup(o1.sortLetters);
        boolean common2 = !isLetterGroup(o2.sortLetters);
        if (common1 || common2) {
            return common1 == common2 ? 0 : (common1 ? -1 : 1);
        }
        int byLetter = o1.sortLetters.toUpperCase(Locale.ROOT).compareTo(o2.sortLetters.toUpperCase(Locale.ROOT));
        return byLetter != 0 ? byLetter : o1.countryName.compareTo(o2.countryName);
    }

    private static boolean isLetterGroup(String sortLetters) {
        return sortLetters != null && sortLetters.length() == 1
                && Character.isLetter(sortLetters.charAt(0)) && sortLetters.charAt(0) < 128;
    }
}
