/*
 * Gson target for a reply: a status plus a list of Data rows, each holding one company's id, name,
 * phone, date and address.
 */
package com.ixnetix.maomaoclient.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 联系的公司
 */
public class ContactCompany implements Serializable {

    public int status;
    public ArrayList<Data> data;

    public static class Data implements Serializable {

        public int clientCompanyusId;
        public String clientCompanyusName;
        public String clientCompanyusPhone;
        public String clientCompanyusDate;
        public String clientCompanyusAddress;
    }
}
