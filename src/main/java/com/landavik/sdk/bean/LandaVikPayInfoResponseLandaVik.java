/*
 * Response bean for a pay-info request, with a status code, a message and a nested data object
 * holding a code and an order id.
 */
package com.landavik.sdk.bean;

public class LandaVikPayInfoResponseLandaVik extends LandaVikIResponse {

    public int status;
    public String msg;
    public DataBean data;

    @Override
    public String toString() {
        // DataBean defines no toString, so data appears in this output in Object's default
        // class-and-hash form.
        return "LandaVikPayInfoResponseLandaVik{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }



    public static class DataBean {

        public String code;
        public String order_id;
    }
}
