package com.nordenia.clouderpwms.entity.ReturnEntity.stockout;

import java.util.List;

/**
 * Result of "checkgoodsbypickid": one check result per order of the wave.
 */
public class WaveExamFailEntity {

    private List<WaveFailInfo> checkresults;

    public List<WaveFailInfo> getCheckresults() {
        return checkresults;
    }

    public void setCheckresults(List<WaveFailInfo> checkresults) {
        this.checkresults = checkresults;
    }

    /**
     * The check of one order: its picking index, freight number, message, status ("true" when
     * the order passed, "false" when not) and error code (0 when passed).
     */
    public static class WaveFailInfo {
        private String pickindex;
        private String freightno;
        private String msg;
        private String status;
        private int errorcode;

        public String getPickindex() {
            return pickindex;
        }

        public void setPickindex(String pickindex) {
            this.pickindex = pickindex;
        }

        public String getFreightno() {
            return freightno;
        }

        public void setFreightno(String freightno) {
            this.freightno = freightno;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getErrorcode() {
            return errorcode;
        }

        public void setErrorcode(int errorcode) {
            this.errorcode = errorcode;
        }
    }
}
