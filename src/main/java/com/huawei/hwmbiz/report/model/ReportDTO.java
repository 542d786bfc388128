package com.huawei.hwmbiz.report.model;

/**
 * ReportDTO: a record the meeting SDK hands over or takes, field by field.
 */
public class ReportDTO {
    public String confId;
    public String description;
    public boolean reportType;
    public String reporterInfo;
    public String violatorInfo;

    public String getConfId() {
        return confId;
    }

    public ReportDTO setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ReportDTO setDescription(String description) {
        this.description = description;
        return this;
    }

    public boolean getReportType() {
        return reportType;
    }

    public ReportDTO setReportType(boolean reportType) {
        this.reportType = reportType;
        return this;
    }

    public String getReporterInfo() {
        return reporterInfo;
    }

    public ReportDTO setReporterInfo(String reporterInfo) {
        this.reporterInfo = reporterInfo;
        return this;
    }

    public String getViolatorInfo() {
        return violatorInfo;
    }

    public ReportDTO setViolatorInfo(String violatorInfo) {
        this.violatorInfo = violatorInfo;
        return this;
    }
}
