/*
 * Turns a LinearItem description into the matching view-item class and layout. A non-null module
 * code picks one of the module classes; without one, orientation H or V picks a horizontal or
 * vertical container, and a non-empty title picks a group. Each branch attaches the template
 * (which registers for updates), then copies fields with loadFrom, then sets the layout. An
 * unknown module, or an item with no module, orientation or title, gives null.
 */
package com.talrolia.intelligenceportal_demo.lineartemplate;

import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemA;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemB;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemC;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemD;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemE;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemF;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemG;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemGroup;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemHorizontal;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemMyGroup;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemMyLine;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemVertical;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * Holds no state; every call works only on its arguments.
 */
public class LinearItemFactory {
	/**
	 * Returns a new factory on each call.
	 */
	public static LinearItemFactory newInstance(){
		return new LinearItemFactory();
	}
	
	public LinearViewItem newItem(LinearItem item, LinearTemplate template){
		LinearViewItem vi = null;
		String moudle = item.getMoudle();
		// Returns "" when the orientation is unset, so neither ORI_H nor ORI_V matches and the
		// title check decides.
		String orientation = item.getOrientationStr();
		String title = item.getTitle();
		
		// The module is checked first, so an item with a module code never reaches the orientation
		// or title branches, even if it has them.
		if(moudle!=null){

			if(moudle.equals(LinearItem.MODULE_A)){
				// Each module branch does the same steps in the same order: setLinearTemplate,
				// loadFrom, setContentView with that module's layout.
				LinearItemA lItem = new LinearItemA();
				vi = lItem;

				lItem.setLinearTemplate(template);
				lItem.loadFrom(item);
				lItem.setContentView(R.layout.module_city_a);
				System.out.println("--A--");
			}else if(moudle.equals(LinearItem.MODULE_B)){
				LinearItemB lItem = new LinearItemB();
				vi = lItem;

				lItem.setLinearTemplate(template);
				lItem.loadFrom(item);
				lItem.setContentView(R.layout.module_city_b);
				System.out.println("--B--");
			}else if(moudle.equals(LinearItem.MODULE_C)){
				LinearItemC lItem = new LinearItemC();
				vi = lItem;

				lItem.setLinearTemplate(template);
				lItem.loadFrom(item);
				lItem.setContentView(R.layout.module_city_c);
				System.out.println("--C--");
			}else if(moudle.equals(LinearItem.MODULE_D)){
				LinearItemD lItem = new LinearItemD();
				vi = lItem;

				lItem.setLinearTemplate(template);
				lItem.loadFrom(item);
				lItem.setContentView(R.layout.module_city_d);
				System.out.println("--D--");
			}else if(moudle.equals(LinearItem.MODULE_E)){
				LinearItemE lItem = new LinearItemE();
				vi = lItem;

				lItem.setLinearTemplate(template);
				lItem.loadFrom(item);
				lItem.setContentView(R.layout.module_city_e);
				System.out.println("--E--");
			}else if(moudle.equals(LinearItem.MODULE_F)){
				LinearItemF lItem = new LinearItemF();
				vi = lItem;

				lItem.setLinearTemplate(template);
				lItem.loadFrom(item);
				lItem.setContentView(R.layout.module_city_f);
				System.out.println("--F--");
			}else if(moudle.equals(LinearItem.MODULE_G)){
				LinearItemG lItem = new LinearItemG();
				vi = lItem;

				lItem.setLinearTemplate(template);
				lItem.loadFrom(item);
				lItem.setContentView(R.layout.module_city_g);
				System.out.println("--G--");
			}
			else if(moudle.equals(LinearItem.MODULE_MYITEM)){
				LinearItemMyLine lItem = new LinearItemMyLine();
				vi = lItem;
				
				lItem.setLinearTemplate(template);
				lItem.loadFrom(item);
				lItem.setContentView(R.layout.module_my_line);
				System.out.println("--MYITEM--");
			}
			else if(moudle.equals(LinearItem.MODULE_MYGROUP)){
				LinearItemMyGroup lItem = new LinearItemMyGroup();
				vi = lItem;
				
				lItem.setLinearTemplate(template);
				lItem.loadFrom(item);
				lItem.setContentView(R.layout.module_my_group);
				System.out.println("--MYGROUP--");
			}
		}else{
			// The constant is on the left of equals, so an orientation string that is null or
			// empty simply does not match.
			if(LinearItem.ORI_H.equals(orientation)){
				LinearItemHorizontal lItem = new LinearItemHorizontal();
				vi = lItem;
				
				lItem.setLinearTemplate(template);
				lItem.loadFrom(item);
				lItem.setContentView(R.layout.module_horizontal);
				System.out.println("--H--");
				
			}else if(LinearItem.ORI_V.equals(orientation)){
				LinearItemVertical lItem = new LinearItemVertical();
				vi = lItem;
				
				lItem.setLinearTemplate(template);
				lItem.loadFrom(item);
				lItem.setContentView(R.layout.module_vertical);
				System.out.println("--V--");
			}else if(title!=null&&title.length()>0){
				LinearItemGroup lItem = new LinearItemGroup();
				vi = lItem;
				
				lItem.setLinearTemplate(template);
				lItem.loadFrom(item);
				lItem.setContentView(R.layout.module_group);
				System.out.println("--G--");
			}
		}
		 
		// null when no branch matched, so callers must be able to handle no item.
		return vi;
	}
	
	
}
