/*
 * Bundles a uId, a dddz string and a list of OrderData into one object, filled through its only
 * constructor or its setters.
 */
package cn.velrerix.bean;

import java.util.List;

public class Order {

    String uId;


    /**
     * Stores the given list reference itself, so later edits to the caller's list show up in this
     * order.
     */
    public Order(String uId, String dddz, List<OrderData> data) {
        this.uId = uId;
        this.dddz = dddz;
        this.data = data;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uid) {
        this.uId = uid;
    }

    public String getDddz() {
        return dddz;
    }

    public void setDddz(String dddz) {
        this.dddz = dddz;
    }

    public List<OrderData> getData() {
        return data;
    }

    public void setData(List<OrderData> data) {
        this.data = data;
    }

    String dddz;
    List<OrderData> data;

}
