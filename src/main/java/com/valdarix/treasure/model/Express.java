/*
 * Holds the outcome of an express query and, nested in TraceLogs, the type for one shipment step.
 * Express has setters only, while Trace exposes all four of its texts.
 */
package com.valdarix.treasure.model;

/**
 * The answer of an express query: whether it succeeded and a remark.
 */
public class Express {
    /**
     * A Boolean object, so it stays null until setResult is called.
     */
    private Boolean result;
    private String remark;

    public void setResult(Boolean result) {
        this.result = result;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The trace log of a shipment.
     */
    public static class TraceLogs {

        /**
         * One step of a shipment.
         */
        public static class Trace {
            /**
             * Each step's place, time, remark and scan type are kept as plain text.
             */
            private String acceptAddress;
            /**
             * The time is kept as text and never parsed, so it shows exactly as sent.
             */
            private String acceptTime;
            private String remark;
            private String scanType;

            public String getAcceptAddress() {
                return acceptAddress;
            }

            public void setAcceptAddress(String acceptAddress) {
                this.acceptAddress = acceptAddress;
            }

            public String getAcceptTime() {
                return acceptTime;
            }

            public void setAcceptTime(String acceptTime) {
                this.acceptTime = acceptTime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getScanType() {
                return scanType;
            }

            public void setScanType(String scanType) {
                this.scanType = scanType;
            }
        }
    }
}
