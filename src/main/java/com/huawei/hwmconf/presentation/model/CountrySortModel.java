package com.huawei.hwmconf.presentation.model;

/**
 * A country of the country code list: the letter (or group title) it is sorted under, its name
 * and its calling code.
 */
public class CountrySortModel {
    public String sortLetters;
    public String countryName;
    public String countryNumber;

    public CountrySortModel(String sortLetters, String countryName, String countryNumber) {
        this.sortLetters = sortLetters;
        this.countryName = countryName;
        this.countryNumber = countryNumber;
    }
}
