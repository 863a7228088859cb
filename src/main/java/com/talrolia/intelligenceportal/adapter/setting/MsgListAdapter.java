/*
 * Binds a list of message entities to msg_item rows, filling each row's title and content from the
 * JSON in msgCon, its time from the insert time, and its background from the read flag. The
 * adapter reads the list it was given directly, so setMsgReaded changes the entity in that same
 * list and then asks the view to redraw. Rows are recycled, with a HoldView tag caching the three
 * text views.
 */
package com.talrolia.intelligenceportal.adapter.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.setting.MsgEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-消息-消息适配器
 */
public class MsgListAdapter extends BaseAdapter{

    /**
     * The list passed to the constructor, kept as the same reference; getCount and getView read it
     * on every call, so later changes to it appear after a data-set-changed notification.
     */
    private List<MsgEntity> listMsg;
    private Context mContext;
    
    public MsgListAdapter(Context context, List<MsgEntity> list){
        this.mContext = context;
        this.listMsg = list;
    }
    
    @Override
    public int getCount() {
        return listMsg.size();
    }

    @Override
    public Object getItem(int position) {
        
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Marks only the first entity whose id equals msgId as read ("1"), then stops; msgId is joined
     * to "" so a null argument is compared as "null". If no id matches, nothing changes but the
     * list is still redrawn.
     */
    public void setMsgReaded(String msgId) {
        for (int i = 0; i < listMsg.size(); i++) {
            if(listMsg.get(i).getId().equals(""+msgId)){
                listMsg.get(i).setReadflag("1");
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        HoldView holdView = null;
        // A row is inflated only when no recycled view is offered; the holder is stored as the
        // view's tag so reuse skips the findViewById lookups.
        if(convertView == null){
            holdView = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_item, null);
            holdView.textContent = (TextView) convertView.findViewById(cn.jpush.client.android.R.id.text_content);
            holdView.textTime = (TextView) convertView.findViewById(R.id.text_time);
            holdView.textTitle = (TextView) convertView.findViewById(R.id.msg_title);
            convertView.setTag(holdView);
        }
        // Read back from the tag on both paths, so new and recycled rows bind through the same
        // holder.
        holdView = (HoldView) convertView.getTag();
        MsgEntity entity = listMsg.get(position);
        try {
            // For example, msgCon {"title":"A","content":"B"} shows title A and content B;
            // optString gives "" for a missing key, so a JSON object without one of these keys
            // leaves that field blank.
            JSONObject json = new JSONObject(entity.getMsgCon());
            holdView.textContent.setText(json.optString("content"));
            holdView.textTime.setText(entity.getInsertTime());
            holdView.textTitle.setText(json.optString("title"));
            // Both branches set the background, because a recycled row would otherwise keep the
            // previous message's read or unread look.
            if("1".equals(entity.getReadflag())){
                convertView.setBackgroundResource(R.drawable.list_pressed);
            }else{
                convertView.setBackgroundResource(R.drawable.list_normal);
            }
            
        } catch (JSONException e) {
            // When msgCon is not valid JSON, the title and content are cleared and time and background still follow this message.
            e.printStackTrace();
            holdView.textContent.setText("");
            holdView.textTitle.setText("");
            holdView.textTime.setText(entity.getInsertTime());
            convertView.setBackgroundResource("1".equals(entity.getReadflag()) ? R.drawable.list_pressed : R.drawable.list_normal);
        }        
        return convertView;
    }
    
    class HoldView{
        /** 消息内容 */
        private TextView textContent;
        /** 标题*/
        private TextView textTitle;
        /** 消息时间 */
        private TextView textTime;
    }
}
