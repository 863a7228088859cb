/*
 * Binds reservation records to list rows, reusing each row through a holder stored as its tag.
 * Each row shows an icon that depends on whether the record names a doctor, a line of hospital,
 * department and doctor names, and the reserved date and time. The adapter also keeps the activity
 * and HTTP manager passed to its constructor; a private method uses them to show the activity's
 * popup dialog and send a request.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationYuYue;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationRecordAdapter extends BaseAdapter {
    private final BaseActivity mActivity;
    private final List<ReservationYuYue> listYuYue;
    private final HttpManger http;
    private final int selectType;
    private final ReservationMemberEntity memberEntity;

    public ReservationRecordAdapter(BaseActivity activity, List<ReservationYuYue> listYuYue, ReservationMemberEntity member, int selectType, HttpManger http) {
        this.mActivity = activity;
        this.listYuYue = listYuYue;
        this.memberEntity = member;
        this.selectType = selectType;
        this.http = http;
    }

    @Override
    public int getCount() {
        return listYuYue.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are the records themselves, and each id is simply the row position.
        return listYuYue.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.reservation_record_item, null);
            holdView.imgDoc = (ImageView) convertView.findViewById(R.id.imgDoc);
            holdView.textHos = (TextView) convertView.findViewById(R.id.textHos);
            holdView.textDep = (TextView) convertView.findViewById(R.id.textDep);
            holdView.textDocName = (TextView) convertView.findViewById(R.id.textDocName);
            holdView.textTime = (TextView) convertView.findViewById(R.id.textTime);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }

        ReservationYuYue reservationYuYue = listYuYue.get(position);
        String doct = reservationYuYue.getDocName();
        // A name that is null or only whitespace counts as no doctor: "  " trims to empty and gets
        // the common icon, while "Li" gets the special one.
        if (doct != null && !"".equals(doct.trim())) {
            holdView.imgDoc.setBackgroundResource(R.drawable.res_doc_special);

        } else {

            holdView.imgDoc.setBackgroundResource(R.drawable.res_doc_common);
        }
        // Parts are joined with single spaces, and a null doctor name becomes empty, so hospital
        // "A", department "B" and no doctor give "A B ".
        holdView.textHos.setText(reservationYuYue.getHosName() + " " + reservationYuYue.getDepName() + " " + (doct != null ? doct : ""));
        // Date and time are joined with one space, using whatever strings the record holds.
        holdView.textTime.setText(reservationYuYue.getReservedDate() + " " + reservationYuYue.getReservedTime());
        return convertView;
    }


    /**
     * Shows the dialog only if the activity has one and it is not already showing, so show is
     * never called twice. It then passes the map to the HTTP manager.
     */
    private void sendCallReservationForcancle() {
        if (mActivity.mPopupDialog != null && !mActivity.mPopupDialog.isShowing()) {
            mActivity.mPopupDialog.show();
        }
        Map map = new HashMap();
        map.put("yuyueAccount", "");
        http.httpRequest(2818, map);
    }

    class HoldView {
        private ImageView imgDoc;
        private TextView textHos;
        private TextView textDep;
        private TextView textTime;
        private TextView textDocName;

    }

}
