package com.bigkoo.pickerview.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * The platform's region tree (province, city, district) that the address picker shows, as Gson
 * reads it from the region list answer.
 */
public class AreaDataBean {
    private List<AreaDataDTO> areaData;

    public List<AreaDataDTO> getAreaData() {
        return areaData;
    }

    /** One region and the regions under it. */
    public static class AreaDataDTO implements IPickerViewData {
        private String code;
        private String name;
        private List<AreaDataDTO> children;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<AreaDataDTO> getChildren() {
            return children;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
