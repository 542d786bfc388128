package app.util;

import com.bigkoo.pickerview.bean.AreaDataBean;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * 区域列表类型
 */
public final class AreaListTypeToken extends TypeToken<List<? extends AreaDataBean.AreaDataDTO>> {}
