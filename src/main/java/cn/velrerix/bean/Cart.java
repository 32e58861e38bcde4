/*
 * Keeps a shopping cart in memory: per-item counts and item objects keyed by spid, the distinct
 * items in first-added order, and a running total price and item count that each add and remove
 * updates.
 */
package cn.velrerix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cart implements Serializable {

    private Map<String, Integer> cartGoods = new HashMap<String, Integer>();
    private Map<String, FoodItemBean> goods = new HashMap<String, FoodItemBean>();
    private List<FoodItemBean> goodList = new ArrayList<FoodItemBean>();
    private double totalPrice = 0;
    private int amount = 0;

    /**
     * Ignores null. On an item's first add it stores the bean, a zero count and one list entry,
     * then raises the count, amount and parsed price; adding an item priced "2.5" twice gives
     * count 2, amount 2 and total 5.0. A non-numeric spmoney throws after the count has already
     * risen.
     */
    public void addGood(FoodItemBean good) {
        if (good != null) {
            if (goods.get(good.getSpid()) == null) {
                goods.put(good.getSpid(), good);
            }
            if (cartGoods.get(good.getSpid()) == null) {
                cartGoods.put(good.getSpid(), 0);
            }
            boolean contain = false;
            for (FoodItemBean bean : goodList) {
                if (bean.getSpid().equals(good.getSpid())) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                goodList.add(good);
            }
            cartGoods.put(good.getSpid(), cartGoods.get(good.getSpid()) + 1);
            totalPrice += Double.parseDouble(good.getSpmoney());
            amount += 1;
        }
    }

    /**
     * Needs a non-null item and acts only while its count is above zero; an item reduced to zero
     * stays in goods and goodList.
     */
    public void delGood(FoodItemBean good) {
        if (cartGoods.get(good.getSpid()) != null && cartGoods.get(good.getSpid()) > 0) {
            cartGoods.put(good.getSpid(), cartGoods.get(good.getSpid()) - 1);
            amount -= 1;
            totalPrice -= Double.parseDouble(good.getSpmoney());

        }
    }

    public void clearAll() {
        cartGoods.clear();
        goodList.clear();
        goods.clear();
        totalPrice = 0;
        amount = 0;
    }

    public Map<String, Integer> getCartGoods() {
        return cartGoods;
    }

    public void setCartGoods(Map<String, Integer> cartGoods) {
        this.cartGoods = cartGoods;
    }

    public Map<String, FoodItemBean> getGoods() {
        return goods;
    }

    public void setGoods(Map<String, FoodItemBean> goods) {
        this.goods = goods;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getAmount() {
        return amount;
    }

    public List<FoodItemBean> getGoodList() {
        return goodList;
    }
}
