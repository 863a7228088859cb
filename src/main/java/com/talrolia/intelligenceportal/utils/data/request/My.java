/*
 * Returns true only when two MyData snapshots agree on user name, picture, calendar count, fund
 * and social balances, integration, count and several network-disk fields. MyData wraps one
 * NewParseMyMain. MyDataChangedEvent fetches the current MyData from the DataManager singleton on
 * each call rather than storing it. Nothing here catches exceptions, so a null nested object that
 * isn't checked below propagates to the caller.
 */
package com.talrolia.intelligenceportal.utils.data.request;

import com.talrolia.intelligenceportal.model.my.main.NewParseMyMain;
import com.talrolia.intelligenceportal.utils.data.DataManager;

public class My {


    public static class MyData {
        NewParseMyMain parseMyMain;

        public NewParseMyMain getParseMyMain() {
            return parseMyMain;
        }

        public void setParseMyMain(NewParseMyMain parseMyMain) {
            this.parseMyMain = parseMyMain;
        }

    }

    public static boolean compare(MyData oldData, MyData newData) {
        // Null wrappers or null parsed contents on either side count as different.
        if (oldData == null || newData == null)
            return false;
        NewParseMyMain oldMain = oldData.getParseMyMain();
        NewParseMyMain newMain = newData.getParseMyMain();
        if (oldMain == null || newMain == null)
            return false;

        // A null meInfo on either side returns false, even when both are null.
        if (oldMain.getMeInfo() == null || newMain.getMeInfo() == null) {
            return false;
        } else {
            // Appending "" makes null into the text null, so two null names still match without
            // throwing.
            if (!(oldMain.getMeInfo().getUserName() + "").equals((newMain.getMeInfo().getUserName() + ""))) {
                System.out.println("--compareusername:----" + oldMain.getMeInfo().getUserName() + "||" + newMain.getMeInfo().getUserName());
                return false;
            }
            if (!(oldMain.getMeInfo().getPictureId() + "").equals((newMain.getMeInfo().getPictureId() + "")))
                return false;
        }

        if (!(oldMain.getCalendarCount() + "").equals((newMain.getCalendarCount() + "")))
            return false;
        if (!(oldMain.getFund().getFundBalance() + "").equals((newMain.getFund().getFundBalance() + "")))
            return false;

        // Social data is optional: both null counts as equal, exactly one null counts as
        // different, and balances are compared only when both exist.
        if (oldMain.getSocial() == null || newMain.getSocial() == null) {
            if (oldMain.getSocial() != null || newMain.getSocial() != null)
                return false;
        } else {
            if (!(oldMain.getSocial().getSocialBalance() + "").equals((newMain.getSocial().getSocialBalance() + "")))
                return false;
        }

        if (!(oldMain.getDlicense().getIntegration() + "").equals((newMain.getDlicense().getIntegration() + "")))
            return false;
        // Compared with equals directly, without the string conversion used elsewhere.
        if (!(oldMain.getCount().getCount()).equals((newMain.getCount().getCount())))
            return false;

        // Unlike social data, a missing network disk on either side returns false, even when both
        // are missing.
        if (oldMain.getNetworkDisk() == null || newMain.getNetworkDisk() == null)
            return false;
        if (!(oldMain.getNetworkDisk().getStatus() + "").equals((newMain.getNetworkDisk().getStatus() + "")))
            return false;
        if (!(oldMain.getNetworkDisk().getSize() + "").equals((newMain.getNetworkDisk().getSize() + "")))
            return false;
        if (!(oldMain.getNetworkDisk().getUsedSize() + "").equals((newMain.getNetworkDisk().getUsedSize() + "")))
            return false;
        if (!(oldMain.getNetworkDisk().getCloudAlbum() + "").equals((newMain.getNetworkDisk().getCloudAlbum() + "")))
            return false;
        if (!(oldMain.getNetworkDisk().getContacts() + "").equals((newMain.getNetworkDisk().getContacts() + "")))
            return false;
        if (!(oldMain.getNetworkDisk().getMedicalReport() + "").equals((newMain.getNetworkDisk().getMedicalReport() + "")))
            return false;
        if (!(oldMain.getNetworkDisk().getCreditFile() + "").equals((newMain.getNetworkDisk().getCreditFile() + "")))
            return false;

        return true;
    }

    public static class MyDataChangedEvent {
        public MyData getMyData() {
            // Looked up on every call, so callers see the singleton's current data.
            return DataManager.getInstance().getMyData();
        }
    }
}
