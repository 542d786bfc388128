package com.huawei.hwmbiz.eventbus;

/**
 * 类说明: 企业配置更新状态
 *
 */

public class CorpConfigChangeState extends ConfigChangeState {
}
