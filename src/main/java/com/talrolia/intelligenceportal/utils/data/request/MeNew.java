/*
 * Compares two personal-centre snapshots and returns true only when every checked field matches.
 * compare first checks user info fields and counters. It then checks the first home's status
 * fields, and passes that home's electricity list to compareFamilyFee. compareFamilyFee checks
 * that sizes are equal and then compares only the first fee entry, including arrearage and agent
 * code. A null or empty part returns false, as does any exception thrown while reading nested
 * values. MeNewData simply holds one MeNewEntity.
 */
package com.talrolia.intelligenceportal.utils.data.request;

import com.talrolia.intelligenceportal.model.family.FeeEntity;
import com.talrolia.intelligenceportal.model.family.HomeEntity;
import com.talrolia.intelligenceportal.model.my.main.MeNewEntity;

import java.util.List;

public class MeNew {


    public static class MeNewData {
        MeNewEntity meNewData;

        public MeNewEntity getMeNewData() {
            return meNewData;
        }

        public void setMeNewData(MeNewEntity meNewData) {
            this.meNewData = meNewData;
        }

    }

    //家庭账单
    public static boolean compareFamilyFee(List<FeeEntity> fee1, List<FeeEntity> fee2) {
        // Null lists count as different, while two empty lists of equal size count as equal.
        if (fee1 == null || fee2 == null)
            return false;
        if (fee1.size() != fee2.size())
            return false;
        // For lists of two or more, only index 0 is checked; for example, lists whose second fees
        // differ still return true.
        if (fee1.size() > 0) {
            FeeEntity f1 = fee1.get(0);
            FeeEntity f2 = fee2.get(0);
            if (f1 == null || f2 == null)
                return false;
            if (!(f1.getAccount() + "").equals((f2.getAccount() + "")))
                return false;
            if (!(f1.getDegree() + "").equals((f2.getDegree() + "")))
                return false;
            if (!(f1.getFee() + "").equals((f2.getFee() + "")))
                return false;
            if (!(f1.getHomeAddr() + "").equals((f2.getHomeAddr() + "")))
                return false;
            if (!(f1.getMonth() + "").equals((f2.getMonth() + "")))
                return false;
            if (!(f1.getStatus() + "").equals((f2.getStatus() + "")))
                return false;
            if (!(f1.getType() + "").equals((f2.getType() + "")))
                return false;
            if (!(f1.getArrearage() + "").equals((f2.getArrearage() + "")))
                return false;
            if (!(f1.getAgentCode() + "").equals((f2.getAgentCode() + "")))
                return false;
        }
        return true;
    }

    /**
     * 个人中心
     *
     * @param oldData
     * @param newData
     * @return true：相同  false：不同
     */
    public static boolean compare(MeNewEntity oldData, MeNewEntity newData) {
        // Stays true unless the catch runs, because each mismatch returns false directly.
        boolean isEquals = true;
        try {
            // Only meInfo is checked for null here; getDlicense() and getCount() are read without
            // checks, and a null there throws into the catch below, giving false.
            if (oldData == null || newData == null || oldData.getMeInfo() == null || newData.getMeInfo() == null) {
                return false;
            }

            // Appending "" makes null into the text null, so two null names match without
            // throwing.
            if (!(oldData.getMeInfo().getUserName() + "").equals((newData.getMeInfo().getUserName() + ""))) {
                System.out.println("--compareusername:----" + oldData.getMeInfo().getUserName() + "||" + newData.getMeInfo().getUserName());
                return false;
            }
            if (!(oldData.getMeInfo().getPictureId() + "").equals((newData.getMeInfo().getPictureId() + ""))) {
                return false;
            }
            if (!(oldData.getMeInfo().getCitizenCard() + "").equals((newData.getMeInfo().getCitizenCard() + ""))) {
                return false;
            }

            if (!(oldData.getMeInfo().getIdNumber() + "").equals((newData.getMeInfo().getIdNumber() + ""))) {
                return false;
            }
            if (!(oldData.getMeInfo().getRealnamestate() + "").equals((newData.getMeInfo().getRealnamestate() + ""))) {
                return false;
            }
            if (!(oldData.getCalendarCount() + "").equals((newData.getCalendarCount() + ""))) {
                return false;
            }
            if (!(oldData.getDlicense().getIntegration() + "").equals((newData.getDlicense().getIntegration() + ""))) {
                return false;
            }
            // These inner count values are compared with equals directly, with no string
            // conversion. A null old value throws and ends up in the catch as false.
            if (!(oldData.getCount().getCount()).equals((newData.getCount().getCount()))) {
                return false;
            }
            // A missing or empty home list on either side returns false, even when both sides have
            // none.
            if (oldData.getHomes() == null || newData.getHomes() == null || oldData.getHomes().size() == 0
                    || newData.getHomes().size() == 0) {

                return false;
            }
            HomeEntity oldHomeNew = oldData.getHomes().get(0);
            HomeEntity homeNew = newData.getHomes().get(0);
            if (!(oldHomeNew.getMonitorStatus() + "").equals((homeNew.getMonitorStatus() + ""))) {
                return false;
            }

            if (!(oldHomeNew.getGraybeardWatchers() + "").equals((homeNew.getGraybeardWatchers() + ""))) {
                return false;
            }

            // Only the first home's electricity entries are compared.
            if (!compareFamilyFee(oldHomeNew.getElectricitys(), homeNew.getElectricitys())) {
                return false;
            }

        } catch (Exception e) {
            // Any runtime failure while walking nested objects is reported as "different".
            isEquals = false;
        }
        return isEquals;
    }
}
