package com.huawei.hwmconf.presentation.util;

import static org.junit.Assert.assertEquals;

import com.huawei.hwmconf.presentation.model.CountrySortModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The country code list of the phone verification: commonly used countries first, in their
 * order, then the others by letter.
 */
public class CountryComparatorTest {
    @Test
    public void commonCountriesComeFirstThenTheOthersByLetterAndName() {
        CountrySortModel usa = new CountrySortModel("M", "Meiguo", "+1");
        CountrySortModel china = new CountrySortModel("Z", "Zhongguo", "+86");
        CountrySortModel commonChina = new CountrySortModel("Common", "Zhongguo", "+86");
        CountrySortModel commonHongKong = new CountrySortModel("Common", "Xianggang", "+852");
        CountrySortModel angola = new CountrySortModel("a", "Angola", "+244");
        CountrySortModel albania = new CountrySortModel("A", "Albania", "+355");

        List<CountrySortModel> list = new ArrayList<>(Arrays.asList(usa, commonChina, china, angola, commonHongKong, albania));
        list.sort(new CountryComparator());

        assertEquals(Arrays.asList(commonChina, commonHongKong, albania, angola, usa, china), list);
    }
}
