/*
 * Draws each step of a progress strip from a FlowLineEntity, one cell per label, showing the
 * step's 1-based number, its label and the two RelativeLayout pieces beside them. Cells are
 * recycled through a HoldView kept in the view tag, so getView sets every changing property on
 * each call rather than only when a cell is inflated.
 */
package com.talrolia.intelligenceportal.utils.flow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

class FlowLineAdapter extends BaseAdapter {

    private final FlowLineEntity flowLineEntity;
    private final Context context;

    public FlowLineAdapter(Context context, FlowLineEntity flowLineEntity) {
        this.context = context;
        this.flowLineEntity = flowLineEntity;
    }

    @Override
    public int getCount() {
        // The cell count comes from the label array, not from the column count also held by the
        // entity.
        return flowLineEntity.getMessage().length;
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HoldView holdView = null;
        if(convertView == null){
            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.flow_line_item, null);
            holdView.linear_one = (RelativeLayout) convertView.findViewById(R.id.linear_one);
            holdView.linear_two = (RelativeLayout) convertView.findViewById(R.id.linear_two);
            holdView.text_num = (TextView) convertView.findViewById(R.id.text_num);
            holdView.text_content = (TextView) convertView.findViewById(R.id.text_content);
            //保存视图
            convertView.setTag(holdView);
        }else{
            holdView = (HoldView) convertView.getTag();
        }

        // The first cell hides linear_one and the last hides linear_two, for example with three
        // labels position 0 hides linear_one, position 2 hides linear_two and position 1 shows
        // both. INVISIBLE keeps the hidden piece's layout space, so every cell keeps the same
        // shape.
        if(position == 0){
            holdView.linear_one.setVisibility(View.INVISIBLE);
        }else{
            holdView.linear_one.setVisibility(View.VISIBLE);
        }

        if(position == flowLineEntity.getMessage().length -1){
            holdView.linear_two.setVisibility(View.INVISIBLE);
        }else{
            holdView.linear_two.setVisibility(View.VISIBLE);
        }

        // The cell at position `index - 1` gets flow_03 and every other cell gets flow_02, so with
        // index 2 the cell numbered "2" is marked; an index of 0 or above the label count marks no
        // cell.
        if(position < flowLineEntity.getIndex() - 1 ){
            holdView.text_num.setText(String.valueOf(position + 1));
            holdView.text_num.setBackgroundResource(R.drawable.flow_02);
        }else if(position == flowLineEntity.getIndex() - 1){
            holdView.text_num.setText(String.valueOf(position + 1));
            holdView.text_num.setBackgroundResource(R.drawable.flow_03);
        }else{
            holdView.text_num.setText(String.valueOf(position + 1));
            holdView.text_num.setBackgroundResource(R.drawable.flow_02);
        }

        // The position is always below the label length, because getCount returns that length.
        holdView.text_content.setText(flowLineEntity.getMessage()[position]);
        return convertView;
    }

    /**
     * Holder stored in each inflated cell's tag so the four findViewById lookups run once per cell
     * rather than on every bind.
     */
    class HoldView {
        private RelativeLayout linear_one;
        private RelativeLayout linear_two;
        private TextView text_num;
        private TextView text_content;
    }
}
