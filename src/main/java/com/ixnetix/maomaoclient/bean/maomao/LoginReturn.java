/*
 * Wraps the single client record of a login response with status and message; because Data is
 * Serializable, clientPassword is written along with the other fields whenever the object is
 * serialized.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;

public class LoginReturn implements Serializable {
    public String msg;
    public int status;
    public Data data;

    public class Data implements Serializable {

        public int clientId;
        public String clientName;
        public int clientCode;
        public String clientPassword;
        public String clientAgent;
        public String clientTel;
        public String clientShipper;
        public String clientLinkman;
        public int clientLimit;


    }
}
