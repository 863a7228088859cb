/*
 * Builds a step-progress strip by inflating a layout that holds a grid, giving the grid `number`
 * columns and filling it through FlowLineAdapter with the labels in `str` and the current step
 * `index`.
 */
package com.talrolia.intelligenceportal.utils.flow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 进度的
 */
public class FlowLine {
    public static View getView(Context context, int number, int index, String[] str){
        View convertView = LayoutInflater.from(context).inflate(R.layout.flow_line, null);
        GridView grid_flow = (GridView) convertView.findViewById(R.id.grid_flow);
        //禁用点击
        grid_flow.setEnabled(false);
        // The column count comes from `number` and not from the label count, so passing
        // `str.length` puts every step in one row; `index` is 1-based, because the adapter marks
        // the cell at position `index - 1`.
        grid_flow.setNumColumns(number);
        FlowLineEntity flowLineEntity = new FlowLineEntity(number, index, str);
        FlowLineAdapter adapter = new FlowLineAdapter(context, flowLineEntity);
        grid_flow.setAdapter(adapter);
        return convertView;


    }
}
