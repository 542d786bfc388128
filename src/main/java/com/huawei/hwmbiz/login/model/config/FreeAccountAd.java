/*
 * Holds eighteen text strings as public fields, in two parallel groups of nine, one prefixed
 * chinese and one english, with the same names after the prefix. Each field has a getter and a
 * setter that returns this, so the whole set can be filled in one chained expression. The class
 * picks no language: a caller chooses the chinese or english getter itself, and nothing falls back
 * to the other group when one value is null. Values are stored without checks, so empty strings
 * and null both pass through.
 */
package com.huawei.hwmbiz.login.model.config;

/**
 * FreeAccountAd: a record the meeting SDK hands over or takes, field by field.
 */
public class FreeAccountAd {
    /**
     * Paired with englishEnterpriseManagementFirstItem below; the two are separate, so setting one
     * leaves the other as it was.
     */
    public String chineseEnterpriseManagementFirstItem;
    public String chineseEnterpriseManagementSecondItem;
    public String chineseFreeEnterpriseConfResources;
    /**
     * Though named as a duration, this is a String; nothing here parses it or checks its format.
     */
    public String chineseFreeEnterpriseSingleConfDuration;
    public String chineseFreePersonConfResources;
    public String chineseFreePersonSingleConfDuration;
    /**
     * The three ImprovedMeetingExperience items are separate fields, not a list, in each language
     * group.
     */
    public String chineseImprovedMeetingExperienceFirstItem;
    public String chineseImprovedMeetingExperienceSecondItem;
    public String chineseImprovedMeetingExperienceThirdItem;
    /**
     * The english group is declared in the same order as the chinese group above, with one field
     * for each chinese field.
     */
    public String englishEnterpriseManagementFirstItem;
    public String englishEnterpriseManagementSecondItem;
    public String englishFreeEnterpriseConfResources;
    public String englishFreeEnterpriseSingleConfDuration;
    public String englishFreePersonConfResources;
    public String englishFreePersonSingleConfDuration;
    public String englishImprovedMeetingExperienceFirstItem;
    public String englishImprovedMeetingExperienceSecondItem;
    public String englishImprovedMeetingExperienceThirdItem;

    /**
     * Returns the stored text as is; gives null when never set, with no fallback to the english
     * value.
     */
    public String getChineseEnterpriseManagementFirstItem() {
        return chineseEnterpriseManagementFirstItem;
    }

    /**
     * Stores the argument, null included, and returns this so the next setter can follow in the
     * same expression.
     */
    public FreeAccountAd setChineseEnterpriseManagementFirstItem(String chineseEnterpriseManagementFirstItem) {
        this.chineseEnterpriseManagementFirstItem = chineseEnterpriseManagementFirstItem;
        return this;
    }

    public String getChineseEnterpriseManagementSecondItem() {
        return chineseEnterpriseManagementSecondItem;
    }

    public FreeAccountAd setChineseEnterpriseManagementSecondItem(String chineseEnterpriseManagementSecondItem) {
        this.chineseEnterpriseManagementSecondItem = chineseEnterpriseManagementSecondItem;
        return this;
    }

    public String getChineseFreeEnterpriseConfResources() {
        return chineseFreeEnterpriseConfResources;
    }

    public FreeAccountAd setChineseFreeEnterpriseConfResources(String chineseFreeEnterpriseConfResources) {
        this.chineseFreeEnterpriseConfResources = chineseFreeEnterpriseConfResources;
        return this;
    }

    /**
     * Returns the text as stored; turning it into a number, if needed, is left to the caller.
     */
    public String getChineseFreeEnterpriseSingleConfDuration() {
        return chineseFreeEnterpriseSingleConfDuration;
    }

    public FreeAccountAd setChineseFreeEnterpriseSingleConfDuration(String chineseFreeEnterpriseSingleConfDuration) {
        this.chineseFreeEnterpriseSingleConfDuration = chineseFreeEnterpriseSingleConfDuration;
        return this;
    }

    /**
     * Returns the stored text; no count or limit is derived from it here.
     */
    public String getChineseFreePersonConfResources() {
        return chineseFreePersonConfResources;
    }

    public FreeAccountAd setChineseFreePersonConfResources(String chineseFreePersonConfResources) {
        this.chineseFreePersonConfResources = chineseFreePersonConfResources;
        return this;
    }

    public String getChineseFreePersonSingleConfDuration() {
        return chineseFreePersonSingleConfDuration;
    }

    public FreeAccountAd setChineseFreePersonSingleConfDuration(String chineseFreePersonSingleConfDuration) {
        this.chineseFreePersonSingleConfDuration = chineseFreePersonSingleConfDuration;
        return this;
    }

    public String getChineseImprovedMeetingExperienceFirstItem() {
        return chineseImprovedMeetingExperienceFirstItem;
    }

    /**
     * Like every setter here, it neither trims nor validates, so an empty string is kept as empty.
     */
    public FreeAccountAd setChineseImprovedMeetingExperienceFirstItem(String chineseImprovedMeetingExperienceFirstItem) {
        this.chineseImprovedMeetingExperienceFirstItem = chineseImprovedMeetingExperienceFirstItem;
        return this;
    }

    public String getChineseImprovedMeetingExperienceSecondItem() {
        return chineseImprovedMeetingExperienceSecondItem;
    }

    public FreeAccountAd setChineseImprovedMeetingExperienceSecondItem(String chineseImprovedMeetingExperienceSecondItem) {
        this.chineseImprovedMeetingExperienceSecondItem = chineseImprovedMeetingExperienceSecondItem;
        return this;
    }

    public String getChineseImprovedMeetingExperienceThirdItem() {
        return chineseImprovedMeetingExperienceThirdItem;
    }

    public FreeAccountAd setChineseImprovedMeetingExperienceThirdItem(String chineseImprovedMeetingExperienceThirdItem) {
        this.chineseImprovedMeetingExperienceThirdItem = chineseImprovedMeetingExperienceThirdItem;
        return this;
    }

    /**
     * Returns null when unset; no value is borrowed from the chinese group.
     */
    public String getEnglishEnterpriseManagementFirstItem() {
        return englishEnterpriseManagementFirstItem;
    }

    public FreeAccountAd setEnglishEnterpriseManagementFirstItem(String englishEnterpriseManagementFirstItem) {
        this.englishEnterpriseManagementFirstItem = englishEnterpriseManagementFirstItem;
        return this;
    }

    public String getEnglishEnterpriseManagementSecondItem() {
        return englishEnterpriseManagementSecondItem;
    }

    /**
     * Overwrites any earlier value, so only the last call before a read counts.
     */
    public FreeAccountAd setEnglishEnterpriseManagementSecondItem(String englishEnterpriseManagementSecondItem) {
        this.englishEnterpriseManagementSecondItem = englishEnterpriseManagementSecondItem;
        return this;
    }

    public String getEnglishFreeEnterpriseConfResources() {
        return englishFreeEnterpriseConfResources;
    }

    public FreeAccountAd setEnglishFreeEnterpriseConfResources(String englishFreeEnterpriseConfResources) {
        this.englishFreeEnterpriseConfResources = englishFreeEnterpriseConfResources;
        return this;
    }

    public String getEnglishFreeEnterpriseSingleConfDuration() {
        return englishFreeEnterpriseSingleConfDuration;
    }

    /**
     * Stores the text unchanged; the chinese counterpart has its own setter above.
     */
    public FreeAccountAd setEnglishFreeEnterpriseSingleConfDuration(String englishFreeEnterpriseSingleConfDuration) {
        this.englishFreeEnterpriseSingleConfDuration = englishFreeEnterpriseSingleConfDuration;
        return this;
    }

    public String getEnglishFreePersonConfResources() {
        return englishFreePersonConfResources;
    }

    public FreeAccountAd setEnglishFreePersonConfResources(String englishFreePersonConfResources) {
        this.englishFreePersonConfResources = englishFreePersonConfResources;
        return this;
    }

    public String getEnglishFreePersonSingleConfDuration() {
        return englishFreePersonSingleConfDuration;
    }

    /**
     * Returns this, so a chain can set both person fields of the english group in one expression.
     */
    public FreeAccountAd setEnglishFreePersonSingleConfDuration(String englishFreePersonSingleConfDuration) {
        this.englishFreePersonSingleConfDuration = englishFreePersonSingleConfDuration;
        return this;
    }

    public String getEnglishImprovedMeetingExperienceFirstItem() {
        return englishImprovedMeetingExperienceFirstItem;
    }

    public FreeAccountAd setEnglishImprovedMeetingExperienceFirstItem(String englishImprovedMeetingExperienceFirstItem) {
        this.englishImprovedMeetingExperienceFirstItem = englishImprovedMeetingExperienceFirstItem;
        return this;
    }

    /**
     * Returns the second of the three english experience items, independent of the first and
     * third.
     */
    public String getEnglishImprovedMeetingExperienceSecondItem() {
        return englishImprovedMeetingExperienceSecondItem;
    }

    public FreeAccountAd setEnglishImprovedMeetingExperienceSecondItem(String englishImprovedMeetingExperienceSecondItem) {
        this.englishImprovedMeetingExperienceSecondItem = englishImprovedMeetingExperienceSecondItem;
        return this;
    }

    /**
     * Last getter; returns the field as stored, or null if it was never set.
     */
    public String getEnglishImprovedMeetingExperienceThirdItem() {
        return englishImprovedMeetingExperienceThirdItem;
    }

    /**
     * Last setter; returning this lets a chain end here and still yield the filled object.
     */
    public FreeAccountAd setEnglishImprovedMeetingExperienceThirdItem(String englishImprovedMeetingExperienceThirdItem) {
        this.englishImprovedMeetingExperienceThirdItem = englishImprovedMeetingExperienceThirdItem;
        return this;
    }
}
