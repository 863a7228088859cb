/*
 * Holds Unicom data and compares two UnicomEntity objects. The result is true only when both
 * entities and their Unicom parts are present and balance, message and status match by string
 * form. It is false otherwise, or when a getter throws.
 */
package com.talrolia.intelligenceportal.utils.data.request;

import com.talrolia.intelligenceportal.model.my.main.UnicomEntity;

public class Unicom {
    public static class UnicomData {
        public UnicomData unicomData;

        public UnicomData getUnicomData() {
            return unicomData;
        }

        public void setUnicomData(UnicomData unicomData) {
            this.unicomData = unicomData;
        }

        /**
         * The method is static, so it is called as Unicom.UnicomData.compare and needs no holder
         * instance.
         */
        public static boolean compare(UnicomEntity oldData, UnicomEntity newData) {
            try {
                if (oldData == null || newData == null || oldData.getUnicom() == null || newData.getUnicom() == null) {
                    return false;
                }
                // Because values are converted to strings, a null balance on both sides counts as
                // equal.
                if (!(oldData.getUnicom().getBalance() + "").equals((newData.getUnicom().getBalance() + ""))) {
                    return false;
                }
                if (!(oldData.getUnicom().getMsg() + "").equals((newData.getUnicom().getMsg() + ""))) {
                    return false;
                }
                if (!(oldData.getUnicom().getStatus() + "").equals((newData.getUnicom().getStatus() + ""))) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

            return true;

        }

    }
}
