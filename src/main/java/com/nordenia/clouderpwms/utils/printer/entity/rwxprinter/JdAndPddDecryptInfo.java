/*
 * Wraps the list of decrypted receiver records for several orders; DecryptResult holds three slots
 * of this type. Each DecryptInfo is a set of private strings with plain getters and setters. The
 * outer class only stores and hands back the list it was given.
 */
package com.nordenia.clouderpwms.utils.printer.entity.rwxprinter;

import java.util.List;

/**
 * Receiver data that a JD or PDD decrypt gateway returns for a list of orders.
 */
public class JdAndPddDecryptInfo {

    /**
     * Null until setList is called. setList keeps the caller's list object itself, so later
     * changes to that list show through getList.
     */
    private List<DecryptInfo> list;

    public List<DecryptInfo> getList() {
        return list;
    }

    public void setList(List<DecryptInfo> list) {
        this.list = list;
    }

    /**
     * 一个订单的解密收货信息. orders_no is the original order number (原始订单编号).
     */
    public static class DecryptInfo {
        /**
         * snake_case names and camelCase ones (payNo, idCardNum) sit side by side. Each accessor
         * is named after its field exactly, as in getOrders_no or setReceiver_city, so renaming a
         * field means renaming its getter and setter with it.
         */
        private String orders_no;
        private String receiver_city;
        private String receiver_district;
        private String receiver_address;
        private String receiver_name;
        private String receiver_mobile;
        private String receiver_telephone;
        private String pin;
        private String payNo;
        private String idCardNum;

        /**
         * Every accessor here stores or returns the reference unchanged, with no validation,
         * trimming or null handling; a field never set reads as null.
         */
        public String getOrders_no() {
            return orders_no;
        }

        public void setOrders_no(String orders_no) {
            this.orders_no = orders_no;
        }

        public String getReceiver_city() {
            return receiver_city;
        }

        public void setReceiver_city(String receiver_city) {
            this.receiver_city = receiver_city;
        }

        public String getReceiver_district() {
            return receiver_district;
        }

        public void setReceiver_district(String receiver_district) {
            this.receiver_district = receiver_district;
        }

        public String getReceiver_address() {
            return receiver_address;
        }

        public void setReceiver_address(String receiver_address) {
            this.receiver_address = receiver_address;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public void setReceiver_name(String receiver_name) {
            this.receiver_name = receiver_name;
        }

        public String getReceiver_mobile() {
            return receiver_mobile;
        }

        public void setReceiver_mobile(String receiver_mobile) {
            this.receiver_mobile = receiver_mobile;
        }

        public String getReceiver_telephone() {
            return receiver_telephone;
        }

        public void setReceiver_telephone(String receiver_telephone) {
            this.receiver_telephone = receiver_telephone;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public String getPayNo() {
            return payNo;
        }

        public void setPayNo(String payNo) {
            this.payNo = payNo;
        }

        public String getIdCardNum() {
            return idCardNum;
        }

        public void setIdCardNum(String idCardNum) {
            this.idCardNum = idCardNum;
        }
    }
}
