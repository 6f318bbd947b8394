/*
 * Carries two on/off flags and a list of request descriptions. Each Data item holds a header map,
 * a gateway string and a body string. All values are set and read through plain accessors; the
 * flags start false and the list starts null.
 */
package com.nordenia.clouderpwms.utils.printer.entity.rwxprinter;

import java.util.List;
import java.util.Map;

public class HufuReceiverInfo {

    private boolean openHuFuOrderDecrypt;
    private boolean openPDDOrderDecrypt;

    public boolean getOpenHuFuOrderDecrypt() {
        return this.openHuFuOrderDecrypt;
    }

    public void setOpenHuFuOrderDecrypt(boolean openHuFuOrderDecrypt) {
        this.openHuFuOrderDecrypt = openHuFuOrderDecrypt;
    }

    public boolean getOpenPDDOrderDecrypt() {
        return this.openPDDOrderDecrypt;
    }

    public void setOpenPDDOrderDecrypt(boolean openPDDOrderDecrypt) {
        this.openPDDOrderDecrypt = openPDDOrderDecrypt;
    }

    /**
     * Null until setHuFuGetSensitiveDatas is called; the setter stores the list it is given, not a
     * copy.
     */
    private List<Data> huFuGetSensitiveDatas;

    public List<Data> getHuFuGetSensitiveDatas() {
        return huFuGetSensitiveDatas;
    }

    public void setHuFuGetSensitiveDatas(List<Data> huFuGetSensitiveDatas) {
        this.huFuGetSensitiveDatas = huFuGetSensitiveDatas;
    }

    /**
     * Data is a non-static inner class, so creating one in code needs an enclosing
     * HufuReceiverInfo instance, as in outer.new Data().
     */
    public class Data {
        private Map<String, String> Header;
        private String GateWay;
        private String Body;

        public Map<String, String> getHeader() {
            return Header;
        }

        public void setHeader(Map<String, String> Header) {
            this.Header = Header;
        }

        public String getGateWay() {
            return GateWay;
        }

        public void setGateWay(String GateWay) {
            this.GateWay = GateWay;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String Body) {
            this.Body = Body;
        }

    }

}
