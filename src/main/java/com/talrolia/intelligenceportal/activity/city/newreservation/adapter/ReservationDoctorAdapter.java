/*
 * Binds a list of doctor records to list rows, reusing each inflated row through a holder stored
 * as its tag. getView fills the text fields and sets the state icons from the doctor's status
 * strings. It shows the booking-count badge only when the count is nonzero. It also starts an
 * asynchronous Volley image load, and the load's callbacks compare the image view's tag with the
 * requested URL so a recycled row never shows another doctor's photo. getCount reads the current
 * list directly, so the list passed in or set later must not be null.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctor;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class ReservationDoctorAdapter extends BaseAdapter{

    private Context mContext;
    private List<ReservationDoctor> docList;
    private RequestQueue requestQueue;
    /**
     * Created once per adapter and backed by the bitmap cache from CacheManager, so rows that
     * repeat a URL can be served without another request.
     */
    private ImageLoader imageLoader;

    public ReservationDoctorAdapter(Context context,List<ReservationDoctor> docs){
        mContext = context;
        docList = docs;
        // All adapters share the app's one Volley queue. It belongs to the application rather
        // than to mContext, so the queue does not keep the activity alive.
        requestQueue = IpApplication.getHttpQueues();
        imageLoader = new ImageLoader(requestQueue, CacheManager.getBitmapCacheInstance());
    }



    public List<ReservationDoctor> getDocList() {
        return docList;
    }

    /**
     * Only replaces the reference; visible rows keep their old content until the list view asks
     * for rows again, for example after notifyDataSetChanged.
     */
    public void setDocList(List<ReservationDoctor> docList) {
        this.docList = docList;
    }

    @Override
    public int getCount() {
        return docList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null view means a fresh row: inflate it, look up each child once and keep them in the
        // holder tag so recycled rows skip findViewById.
        if(view==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.reservation_doctor_listitem, null);
            holder.imageDoctor = (ImageView) view.findViewById(R.id.doctorimage);
            holder.textDoctorName = (TextView) view.findViewById(R.id.doctor_name);
            holder.textDoctorPrincipalShip = (TextView) view.findViewById(R.id.doctor_principalship);
            holder.textHospitalName = (TextView) view.findViewById(R.id.hospital_name);
            holder.textHospitalType = (TextView) view.findViewById(R.id.hospital_hostype);
            holder.textIntro = (TextView) view.findViewById(R.id.doctor_intro);
            holder.imgDoctorKy = (ImageView) view.findViewById(R.id.doctor_ky);
            holder.imgDoctorYm = (ImageView) view.findViewById(R.id.doctor_ym);
            holder.imgDoctorYg = (ImageView) view.findViewById(R.id.doctor_yg);
            holder.textYuyueCount = (TextView) view.findViewById(R.id.reservaiton_yuyuecount);
            holder.layoutYuyueCount = (LinearLayout) view.findViewById(R.id.layout_yuyuecount);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // Captured as final so the error callback can compare it with the image view's tag at the
        // time the callback fires, which may be after the row was recycled.
        final String requestedUrl = docList.get(position).getImgUrl();
        ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed load only resets the placeholder if the row still shows this URL;
                // otherwise it would overwrite another doctor's image.
                if(requestedUrl != null && requestedUrl.equals(holder.imageDoctor.getTag())){
                    holder.imageDoctor.setImageResource(R.drawable.reservation_docicon);
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                // only apply the bitmap if the view still shows the doctor it was requested for
                if(("" + imageContainer.getRequestUrl()).equals(holder.imageDoctor.getTag())){
                    // For an uncached URL Volley first calls back immediately with a null bitmap,
                    // so this check keeps the placeholder until the real image arrives.
                    if(imageContainer.getBitmap()!=null){
                        holder.imageDoctor.setImageBitmap(ReservationUtil.getHeadIcon(imageContainer.getBitmap()));
                    }
                }
            }
        };

        ReservationDoctor doctor = docList.get(position);
        holder.textDoctorName.setText(doctor.getDocName());
        //职称
        holder.textDoctorPrincipalShip.setText(doctor.getPrincipalship());
        holder.textHospitalName.setText(doctor.getHosName());
        // Cleared on every bind so a recycled row never keeps the previous doctor's text here.
        holder.textHospitalType.setText("");
        //医生简介
        holder.textIntro.setText(doctor.getDocIntro());
        //1.可约0，约满1
        holder.imgDoctorKy.setVisibility(View.INVISIBLE);

        // Each branch sets both icons because rows are recycled: state "0" shows only the
        // available icon, "1" only the full icon, and any other value, including null, hides both;
        // the constant-first equals avoids a null dereference.
        if("0".equals(doctor.getDocState())){
            holder.imgDoctorKy.setVisibility(View.VISIBLE);
            holder.imgDoctorYm.setVisibility(View.INVISIBLE);
        }else if("1".equals(doctor.getDocState())){
            holder.imgDoctorYm.setVisibility(View.VISIBLE);
            holder.imgDoctorKy.setVisibility(View.INVISIBLE);
        }else{
            holder.imgDoctorYm.setVisibility(View.INVISIBLE);
            holder.imgDoctorKy.setVisibility(View.INVISIBLE);
        }

        // For example, a count of 5 shows the badge reading "5", while 0 uses GONE so the badge
        // also gives up its space.
        if(doctor.getYuYueCount()!=0){
            holder.layoutYuyueCount.setVisibility(View.VISIBLE);
        }else{
            holder.layoutYuyueCount.setVisibility(View.GONE);
        }
        // Appending "" turns the int into text; passing the int directly would make setText treat
        // it as a resource id.
        holder.textYuyueCount.setText(doctor.getYuYueCount()+"");

        // The tag must be set before imageLoader.get, because on a cache hit Volley calls
        // onResponse synchronously inside get and the tag check would otherwise fail; the
        // placeholder hides the recycled row's old photo meanwhile.
        holder.imageDoctor.setTag(doctor.getImgUrl());
        holder.imageDoctor.setImageResource(R.drawable.reservation_docicon);
        if(doctor.getImgUrl()!=null&&doctor.getImgUrl().startsWith("http://")){
            imageLoader.get(doctor.getImgUrl(), listener);
        }

        // "0" shows the Yg icon; any other value, including null, hides it, again set both ways
        // for recycled rows.
        if("0".equals(doctor.getIsYuYue())){
            holder.imgDoctorYg.setVisibility(View.VISIBLE);
        }else{
            holder.imgDoctorYg.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Holds one row's child views, created once per inflated row and stored as that row's tag.
     */
    class ViewHolder{

        ImageView imageDoctor;
        TextView textDoctorName;
        //职称
        TextView textDoctorPrincipalShip;
        TextView textHospitalName;
        TextView textHospitalType;
        //医生简介
        TextView textIntro;
        //可约图标
        ImageView imgDoctorKy;
        //约满图标
        ImageView imgDoctorYm;
        //义工图标
        ImageView imgDoctorYg;
        //预约人次
        TextView textYuyueCount;
        //预约人次背景图片
        LinearLayout layoutYuyueCount;
    }


}
