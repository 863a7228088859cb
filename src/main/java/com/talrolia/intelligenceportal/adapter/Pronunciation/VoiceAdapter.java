/*
 * Shows a list of question strings, one title per row, with each row's content view always hidden.
 * The constructor copies the given list, so later changes to the caller's list do not reach the
 * adapter unless setQuestions swaps in a new one.
 */
package com.talrolia.intelligenceportal.adapter.Pronunciation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceAdapter extends BaseAdapter {

	private List<String> questions = null;
	private Context mContext;
	private int curClass;

	public VoiceAdapter(List<String> questionLst, Context mContext) {
		questions = new ArrayList<String>();
		for (int i = 0; i < questionLst.size(); i++) {
			questions.add(questionLst.get(i));
		}
		this.mContext = mContext;
	}

	public List<String> getQuestions() {
		return questions;
	}

	public void setQuestions(List<String> questions) {
		// Unlike the constructor, this keeps the caller's list itself rather than a copy.
		this.questions = questions;
	}

	public int getCurClass() {
		return curClass;
	}

	public void setCurClass(int curClass) {
		this.curClass = curClass;
	}

	@Override
	public int getCount() {
		// The row count follows the current list; getItem returns null, so rows are read by
		// position only.
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater inflater = LayoutInflater.from(mContext);

		if (null != convertView) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.voice_questionlist, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.water_detail_title);
			holder.content = (TextView) convertView.findViewById(R.id.water_detail_content);
			// Hidden once at inflation and never shown again on any path, so recycled rows stay
			// hidden too.
			holder.content.setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		holder.title.setText(questions.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView content;
	}

}
