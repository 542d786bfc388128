package app.util;

import com.bigkoo.pickerview.bean.AreaDataBean;

import java.util.List;

import u3.a;

/**
 * 区域列表类型
 */
public final class AreaListTypeToken extends a<List<? extends AreaDataBean.AreaDataDTO>> {}
