/*
 * A two-button toggle built as a compound LinearLayout, which inflates its layout into itself and
 * keeps the selected button's view id in checkedBtn. A click goes through onClick. It ignores the
 * button that is already selected; otherwise it swaps both buttons' drawables and text colours,
 * notifies the listener, and then records the new id. setCheckedBtn sets the same state from code
 * without notifying anyone.
 */
package com.talrolia.intelligenceportal.view.myswitch;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolia.intelligenceportal_jiangning.R;

public class MySwitch extends LinearLayout implements View.OnClickListener {

    Button offBtn;
    Button onBtn;
    /**
     * Holds a button view id, not an index, and starts at the off button's id. The constructor
     * does not paint this state, so the first look comes from the layout until a click or
     * setCheckedBtn.
     */
    int checkedBtn=R.id.myswitch_off_button;
    OnChangedListener event;

    public MySwitch(Context context) {
        // With null attributes, the label lookups below find nothing, so both buttons get null
        // text, which a TextView shows as empty.
        this(context, null);
    }

    public MySwitch(Context context,AttributeSet attr){
        super(context,attr);
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View switchView = inflater.inflate(R.layout.myswitch, this);
        offBtn=switchView.findViewById(R.id.myswitch_off_button);
        onBtn=switchView.findViewById(R.id.myswitch_on_button);

        offBtn.setOnClickListener(this);
        onBtn.setOnClickListener(this);

        // Index 0 of this styleable becomes the off label and index 1 the on label; recycle comes
        // after the reads because the TypedArray must not be used once released.
        TypedArray t=context.obtainStyledAttributes(attr,R.styleable.myswitch);
        offBtn.setText(t.getString(0));
        onBtn.setText(t.getString(1));
        t.recycle();
    }

    public void setOffBtnText(String txt){
        offBtn.setText(txt);
    }

    public void setOnBtnText(String txt){
        onBtn.setText(txt);
    }

    public void setOnChangedListener(OnChangedListener event){
        this.event=event;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.myswitch_off_button:{//off被选择
                // A repeat tap on the selected side returns early, so the listener fires only on
                // real changes.
                if(checkedBtn==view.getId()){
                    break;
                }
                offBtn.setBackgroundResource(R.drawable.city_fight_rb_left);
                onBtn.setBackgroundResource(R.drawable.city_fight_rb_right1);

                offBtn.setTextColor(this.getResources().getColor(com.weltenix.wdjn.R.color.white));
                onBtn.setTextColor(this.getResources().getColor(R.color.color_yellow));
                // The listener runs before checkedBtn is updated, so getCheckedBtn inside
                // changed() still returns the previous id.
                if(event!=null){
                    event.changed(view);
                }
                checkedBtn=view.getId();

                break;
            }
            case R.id.myswitch_on_button:{//on被选择
                if(checkedBtn==view.getId()){
                    break;
                }
                onBtn.setBackgroundResource(R.drawable.city_fight_rb_right);
                offBtn.setBackgroundResource(R.drawable.city_fight_rb_left1);

                onBtn.setTextColor(this.getResources().getColor(com.weltenix.wdjn.R.color.white));
                offBtn.setTextColor(this.getResources().getColor(R.color.color_yellow));
                if(event!=null){
                    event.changed(view);
                }
                checkedBtn=view.getId();
                break;
            }
        }
    }

    public int getCheckedBtn() {
        return checkedBtn;
    }

    public void setCheckedBtn(int checkedBtn) {
        // The id is stored before the switch. An id that matches neither button is kept, while
        // both buttons keep their current look, and no listener is called.
        this.checkedBtn = checkedBtn;
        //初始化按钮显示
        switch (checkedBtn){
            case R.id.myswitch_off_button:{
                offBtn.setBackgroundResource(R.drawable.city_fight_rb_left);
                onBtn.setBackgroundResource(R.drawable.city_fight_rb_right1);

                offBtn.setTextColor(this.getResources().getColor(com.weltenix.wdjn.R.color.white));
                onBtn.setTextColor(this.getResources().getColor(R.color.mecolor));
                break;
            }
            case R.id.myswitch_on_button:{
                onBtn.setBackgroundResource(R.drawable.city_fight_rb_right);
                offBtn.setBackgroundResource(R.drawable.city_fight_rb_left1);

                onBtn.setTextColor(this.getResources().getColor(com.weltenix.wdjn.R.color.white));
                offBtn.setTextColor(this.getResources().getColor(R.color.mecolor));
                break;
            }
        }
    }
}
