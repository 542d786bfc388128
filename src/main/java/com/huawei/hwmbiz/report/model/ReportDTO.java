package com.huawei.hwmbiz.report.model;

/**
 * A report of a participant's misconduct in a conference: the conference, what kind of report it
 * is, what happened, who reports (name and how to reach them) and whom it is about.
 */
public class ReportDTO {
    public String confId;
    public String description;
    public String reportType;
    public ReporterInfo reporterInfo;
    public ViolatorInfo violatorInfo;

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

    public String getReportType() {
        return reportType;
    }

    public ReporterInfo getReporterInfo() {
        return reporterInfo;
    }

    public ViolatorInfo getViolatorInfo() {
        return violatorInfo;
    }

    /** Who reports. */
    public static class ReporterInfo {
        public String name;
        public String contact;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContact() {
            return contact;
        }
    }

    /** Whom the report is about. */
    public static class ViolatorInfo {
        public String account;
        public String name;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
