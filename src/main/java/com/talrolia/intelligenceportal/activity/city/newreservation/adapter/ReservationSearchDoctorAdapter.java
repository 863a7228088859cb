/*
 * Fills the rows of a doctor search result list. Each row shows the doctor's name, title, hospital
 * and department, and loads a head image asynchronously through a Volley ImageLoader backed by
 * CacheManager's bitmap cache. Row views are recycled through a holder kept in the view's tag. The
 * image view's own tag records which URL the row currently expects, so a late image response for a
 * recycled row is ignored.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class ReservationSearchDoctorAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<ReservationDoctor> listDoctor;
	private final ImageLoader imageLoader;
	private final RequestQueue requestQueue;

	public ReservationSearchDoctorAdapter(Context mContext,
			List<ReservationDoctor> listDoctor) {
		this.mContext = mContext;
		this.listDoctor = listDoctor;
		// All adapter instances share the app's one request queue.
		requestQueue = IpApplication.getHttpQueues();
		// The loader is built once per adapter and checks the shared bitmap cache before
		// requesting, so rows that scroll back into view can be filled without a new request.
		imageLoader = new ImageLoader(requestQueue,
				CacheManager.getBitmapCacheInstance());
	}

	@Override
	public int getCount() {
		// The list is held by reference, so the row count follows any later changes to it once the
		// list view is refreshed.
		return listDoctor.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder saved with setTag.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.reservation_search_doctor_item, null);
			holdView.imgHead = (ImageView) convertView
					.findViewById(R.id.imgHead);
			holdView.textDoc = (TextView) convertView
					.findViewById(R.id.textDoc);
			holdView.textDocProfess = (TextView) convertView
					.findViewById(R.id.textDocProfess);
			holdView.textHos = (TextView) convertView
					.findViewById(R.id.textHos);
			holdView.textDep = (TextView) convertView
					.findViewById(R.id.textDep);// 科室

			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		ReservationDoctor doctor = listDoctor.get(position);
		// 设置值
		holdView.textDoc.setText(doctor.getDocName());
		holdView.textDocProfess.setText(doctor.getPrincipalship());
		holdView.textHos.setText(doctor.getHosName());
		holdView.textDep.setText(doctor.getDepName());

		// The expected URL is stored before any request starts, so the listener can compare
		// against it; a null URL stores a null tag.
		holdView.imgHead.setTag(doctor.getImgUrl());
		if (doctor.getImgUrl() != null && doctor.getImgUrl().startsWith("http://")) {
			ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}

				@Override
				public void onResponse(ImageLoader.ImageContainer container,
						boolean isImmediate) {
					// only apply the bitmap if the view still shows this url
					if ((container.getRequestUrl() + "").equals(holdView.imgHead
							.getTag())) {
						if (container.getBitmap() != null) {
							holdView.imgHead.setImageBitmap(ReservationUtil
									.getHeadIcon(container.getBitmap()));
						} else {
							// An immediate response with no cached bitmap clears the view, so a
							// recycled row does not keep the previous doctor's picture while
							// loading.
							holdView.imgHead.setImageBitmap(null);
						}
					}

				}
			};
			imageLoader.get(doctor.getImgUrl(), listener);
		} else {
			// Clearing is needed because a recycled view may still hold another doctor's image.
			holdView.imgHead.setImageBitmap(null);
		}
		return convertView;
	}

	class HoldView {
		private ImageView imgHead;
		private TextView textDoc;
		private TextView textDocProfess;
		private TextView textHos;
		private TextView textDep;// 科室
	}

}
