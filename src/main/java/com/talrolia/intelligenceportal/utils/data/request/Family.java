/*
 * Decides whether two copies of family data differ, returning true only when every field it checks
 * matches. The FamilyData overload compares the first home's monitor status and watcher field. The
 * list overload checks that sizes are equal and then compares the first fee entry only.
 * FamilyInfoChangedEvent stores no data and returns whatever the DataManager singleton holds.
 */
package com.talrolia.intelligenceportal.utils.data.request;

import com.talrolia.intelligenceportal.model.family.FeeEntity;
import com.talrolia.intelligenceportal.model.family.HomeEntity;
import com.talrolia.intelligenceportal.model.family.HomeListEntity;
import com.talrolia.intelligenceportal.utils.data.DataManager;

import java.util.List;

public class Family {
    /**
     * Null input on either side counts as a difference, never a match.
     */
    public static boolean compare(FamilyData oldData, FamilyData familyData) {
        if (oldData == null || familyData == null)
            return false;

        // A missing or empty home list on either side returns false, even when both sides lack
        // homes alike.
        if (oldData.getHomeList() == null || familyData.getHomeList() == null || oldData.getHomeList().getHomes() == null
                || familyData.getHomeList().getHomes() == null || oldData.getHomeList().getHomes().size() == 0
                || familyData.getHomeList().getHomes().size() == 0) {
            return false;
        }

        HomeEntity oldHomeNew = oldData.getHomeList().getHomes().get(0);
        HomeEntity homeNew = familyData.getHomeList().getHomes().get(0);
        // Appending "" turns each value, null included, into text before equals, so two nulls
        // match and values compare by their printed form.
        if (!(oldHomeNew.getMonitorStatus() + "").equals((homeNew.getMonitorStatus() + ""))) {
            return false;
        }

        if (!(oldHomeNew.getGraybeardWatchers() + "").equals((homeNew.getGraybeardWatchers() + ""))) {
            return false;
        }

        return true;
    }

    public static boolean compare(List<FeeEntity> fee1, List<FeeEntity> fee2) {
        if (fee1 == null || fee2 == null)
            return false;
        if (fee1.size() != fee2.size())
            return false;
        // Two empty lists of equal size skip this block and return true; entries from index 1
        // onward are never compared.
        if (fee1.size() > 0) {
            FeeEntity f1 = fee1.get(0);
            FeeEntity f2 = fee2.get(0);
            // A null first entry returns false even when both are null.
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

        }
        return true;
    }

    public static class FamilyData {
        HomeListEntity homeList;

        public HomeListEntity getHomeList() {
            return homeList;
        }

        public void setHomeList(HomeListEntity homeList) {
            this.homeList = homeList;
        }

    }

    public static class FamilyInfoChangedEvent
    {
        public FamilyData getFamilyData()
        {
            // Read at call time, so the result is the singleton's current data.
            return DataManager.getInstance().getFamilyData();
        }
    }
}
