/*
 * Gson fills this login reply by field name, with status and msg at the top and the account under
 * data. SdkTestSupport's LOGIN_OK gives status 0, uid u100, istel 1, isaccount 1 and two paytype
 * names.
 */
package com.landavik.sdk.bean;

import java.util.List;

public class LandaVikLoginResponseLandaVik extends LandaVikIResponse {

    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String uid;
        public String username;
        public String signkey;
        public String v_age;
        public String v_realname;
        public String isvalid;
        //是否绑定手机号, 是否是正规账号
        public int istel;
        public int isaccount;
        public List<PaytypeBean> paytype;

        public static class PaytypeBean {
            public String name;
        }
    }
}
