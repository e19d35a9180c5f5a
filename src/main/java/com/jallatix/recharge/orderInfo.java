package com.jallatix.recharge;

import java.io.Serializable;

/**
 * Answer of a phone recharge order: the order that was made, whose id is paid next.
 */
public class orderInfo implements Serializable {
    private OtherRechargeOrderBoBean otherRechargeOrderBo;

    public OtherRechargeOrderBoBean getOtherRechargeOrderBo() {
        return otherRechargeOrderBo;
    }

    public void setOtherRechargeOrderBo(OtherRechargeOrderBoBean otherRechargeOrderBo) {
        this.otherRechargeOrderBo = otherRechargeOrderBo;
    }

    public static class OtherRechargeOrderBoBean implements Serializable {
        private String id;

        /** An order without id reads as "": no order was made. */
        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
