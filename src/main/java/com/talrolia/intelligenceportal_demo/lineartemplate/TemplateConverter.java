/*
 * Groups layout items into joined pairs by adjacency of their x, y, w and h boxes. convert calls
 * checkJoin on every item, repeating once per list entry so that items created by joins can be
 * joined in turn. convertFromIOS returns a copy of the list after that in-place conversion.
 */
package com.talrolia.intelligenceportal_demo.lineartemplate;

import java.util.ArrayList;
import java.util.List;

public class TemplateConverter {
	
	/**
	 * The input list itself is changed too, since convert appends joined items to it.
	 */
	public static List<LinearItem> convertFromIOS(List<LinearItem> items) {
		List<LinearItem> list = new ArrayList<LinearItem>();
		convert(items);
		list.addAll(items);
		return list;
	}

	/**
	 * 将IOS端的数据描述文件简单解析
	 * @param items
	 */
	public static void convert(List<LinearItem> items) {
		if(items.size()==0)return;//无法转换
		//转换 横向 纵向

		System.out.println("--s1----"+items.size());
		// Both loop bounds re-read items.size(), so items added by joins are visited in the same
		// pass and also raise the number of passes.
		for(int j=0;j<items.size();j++){
			for(int i=0;i<items.size();i++){
				checkJoin(items, items.get(i));
			}
		}
		System.out.println("--s2----"+items.size());
		for(int j=0;j<items.size();j++){
			LinearItem item = items.get(j);
			System.out.println("----item---"+(item.getParent()==null)+"x:"+item.getX()+"y:"+item.getY()+"w:"+item.getW()+"h:"+item.getH());
		}
	}
	/**
	 * Compares item with each other parentless entry of root, joins adjacent pairs, adds the join
	 * result to root if it is not already there, and returns true if any join happened.
	 */
	public static boolean checkJoin(List<LinearItem> root,LinearItem item){
		boolean b = false;
		for(int i=0;i<root.size();i++){
			LinearItem check = root.get(i);
			//自身不处理
			if(check.equals(item))continue;
			//已有父节点的不处理
			if(check.getParent()!=null)continue;
			// Right neighbour: check starts where item ends horizontally, with the same y and
			// height, e.g. item x=0,w=100 and check x=100; this sets orientation 1.
			if(check.getX()==item.getX()+item.getW()&&
					check.getY()==item.getY()&&
					check.getH()==item.getH()
					){//V 竖向的组合
				LinearItem temp = item.join(check);
				if(!root.contains(temp))root.add(temp);
				System.out.println("---joinV---");
				item.setOrientation(1);//VERTICAL
				b= true;
			}
			// Lower neighbour: check starts at item.y+item.h with the same x and width; this sets
			// orientation 0.
			if(check.getY()==item.getY()+item.getH()&&
					check.getX()==item.getX()&&
					check.getW()==item.getW()
					){//H 相同的宽度
				LinearItem temp = item.join(check);
				if(!root.contains(temp))root.add(temp);
				System.out.println("---joinH---");
				item.setOrientation(0);//HORIZONTAL
				b= true;
			}
			
		}
		return b;
	}
	
}
