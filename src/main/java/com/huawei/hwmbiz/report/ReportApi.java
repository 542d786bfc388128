package com.huawei.hwmbiz.report;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import com.huawei.hwmbiz.report.model.ReportDTO;
import io.reactivex.rxjava3.core.Observable;
import java.util.List;

/**
 * The ReportApi calls that its implementation in the tree serves.
 */
public interface ReportApi extends UnClearableApi {
    Observable<Boolean> submitReport(ReportDTO reportDTO, List<String> attachments,
                                            boolean isContainLog);
}
