/*
 * Supplies the cells of one more-page section grid, taking displayed cells from the shared
 * MoreViewCache and binding each to a CityMainName from the section entity. The section titled
 * "常用应用" shows one placeholder cell with a tip when the login flag is not 3 or its list is empty.
 * Other sections cap at eight items unless more is set. In edit mode (isSelect) the unread dot
 * gives way to delete, select or add markers, chosen by whether myMoreEntity already holds the
 * item's key. exchange reorders the list during a drag and tells the owning MoreAdapter that the
 * order changed.
 */
package com.talrolia.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.utils.ImageUtils;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_jiangning.R;
import com.talrolia.more.view.DragGrid;

import java.util.List;

public class NewMoreDragItemAdapter extends BaseAdapter { 
	   private boolean isSelect;
	   List<CityMainName> list;
	   Context context;
	   /**
	    * Position drawn with the selected background; -1 matches no position.
	    */
	   int indexSelect = -1;
	   /**
	    * When false, the cell at the last list index is hidden.
	    */
	   boolean isVisible = true;
	   ImageLoader imageLoader;
	   private NewMoreEntity newMoreEntity;
	   private NewMoreEntity myMoreEntity;
	   private MoreAdapter moreAdapter;
	   private String moreMyLogin,moreMyUnLogin;
	   BaseActivity baseActivity;
	   
	   public int getIndexSelect() {
		return indexSelect;
	}


	public void setIndexSelect(int indexSelect) {
		this.indexSelect = indexSelect;
	}


	public boolean isSelect() {
		return isSelect;
	}


	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	

	public boolean isMore() {
		return more;
	}


	public void setMore(boolean more) {
		this.more = more;
	}
	
	RequestQueue requestQueue;
	/**
	 * Lifts the eight-item cap for sections other than "常用应用".
	 */
	boolean more=false;
   public NewMoreDragItemAdapter(BaseActivity baseActivity,Context context,NewMoreEntity newMoreEntity,NewMoreEntity myMoreEntity,
		   MoreAdapter moreAdapter) {
		   this.baseActivity = baseActivity;
		   this.context = context; 
		    list = newMoreEntity.getListMore();
		    this.newMoreEntity=newMoreEntity;
		    this.myMoreEntity = myMoreEntity;
		    this.moreAdapter = moreAdapter;
		    // Shared loader from the cache singleton, so every adapter uses one request queue and
		    // one bitmap cache.
		    imageLoader = MoreViewCache.getInstance().getImageLoader(context);
		    moreMyLogin = context.getResources().getString(R.string.more_my_login);
			moreMyUnLogin = context.getResources().getString(R.string.more_my_unlogin);
   }
   
   @Override
   public int getCount() {  		   
		   // Example: a section with another title, 12 items and more false reports 8. A "常用应用"
		   // section with flag 3 and an empty list reports 1, so the placeholder cell is still
		   // drawn.
		   if("常用应用".equals(newMoreEntity.getTitle())){
			   int flag = IpApplication.getInstance().getLoginUserFlag();
			   if(flag != 3){
				   return 1;
			   }else{
				   return list.size() == 0 ? 1:list.size();
			   }
		   }else{
				if(more){
					return list.size();					
				}
				return list.size() <= 8 ? list.size() : 8;
		   }
	   
	}
   /**
    * 获取指定位置的项目
    */
   @Override
   public CityMainName getItem(int position) {

	   // getCount can report one cell for an empty list, so positions past the end return null
	   // rather than throwing.
	   if(position < list.size()){
		   return list.get(position);
	   }else{
		   return null;
	   }
	  
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   /**
    * A new holder is built for every cell and stored as its tag. That non-null tag is what lets
    * MoreViewCache treat a detached cell as recyclable.
    */
   public static class ViewHolderNew {
      ImageView icon,imgTop,imgBottom,imgLeft,imgRight,imgSelect,imgDot;
      RelativeLayout cellItemLayout,relateNotNull,relateNull;
      TextView text,textTip;
      String url;
      CityMainName moudle;
      Bitmap bitmap;
  	public CityMainName getMoudle() {
  		return moudle;
  	}

  	public void setMoudle(CityMainName moudle) {
  		this.moudle = moudle;
  	}
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
	   NewMoreCell item; 
     
      // convertView is not used. Cells come from the cache only for a DragGrid that is not
      // dragging; a dragging grid or any other parent gets a fresh cell, which never enters
      // viewList.
      if(parent instanceof DragGrid) {
    	  DragGrid dragGrid = (DragGrid)parent;
    	  if(dragGrid.isDragable()) {
    		  // 拖动时的镜像
    		  item = new NewMoreCell(context);
    	  }else {
    		  // 真实要显示的Cell
    		  item = MoreViewCache.getInstance().getNewView(context);
    	  }
      }else {
    	  item = new NewMoreCell(context);
      }
      
      ViewHolderNew holder = new ViewHolderNew();
      holder.cellItemLayout = item.getCellItemLayout();
      holder.text = item.getTextView();
      holder.icon = item.getImageView();
      holder.imgTop = item.getImgTop();
      holder.imgBottom = item.getImgBottom();
      holder.imgLeft = item.getImgLeft();
      holder.imgRight = item.getImgRight();
      holder.imgSelect = item.getImgSelect();
      holder.relateNotNull = item.getRelateNotNull();
      holder.relateNull = item.getRelateNull();
      holder.textTip = item.getTextTip();
      holder.imgDot = item.getImgRedDot();
      
      item.setTag(holder);
      // Both placeholder branches return before any list access, which matters because the list
      // may be empty here.
      if("常用应用".equals(newMoreEntity.getTitle()) && IpApplication.getInstance().getLoginUserFlag() != 3){
    	   holder.relateNull.setVisibility(View.VISIBLE);
   		   holder.relateNotNull.setVisibility(View.GONE);
    	  /**未登录*/
		   showUnLogin(holder.textTip);

		  
      }else if("常用应用".equals(newMoreEntity.getTitle()) && list.size() == 0){
   		   holder.relateNull.setVisibility(View.VISIBLE);
   		   holder.relateNotNull.setVisibility(View.GONE);
    	   holder.textTip.setText(moreMyLogin);
      }else{
    	   holder.relateNull.setVisibility(View.GONE);
   		   holder.relateNotNull.setVisibility(View.VISIBLE);

      if(!isVisible&&position == (list.size()-1)){
				// INVISIBLE rather than GONE, so the grid keeps the hidden cell's slot.
				holder.cellItemLayout.setVisibility(View.INVISIBLE); // 隐藏最后一项
			}else{
				holder.cellItemLayout.setVisibility(View.VISIBLE);
			}
      
			if (indexSelect == position) {
				item.setBackgroundResource(R.drawable.city_main_select);
			} else {
				item.setBackgroundResource(R.drawable.transparent);
			}
     
	      // Default icon first, so a reused cell does not show an old image while the new one
	      // loads.
	      holder.icon.setImageResource(R.drawable.city_webdefault);

	      /**选中的显示 **/
	      CityMainName cityMain = list.get(position);
	      if (isSelect) {
				holder.imgSelect.setVisibility(View.VISIBLE);
				if("常用应用".equals(newMoreEntity.getTitle())){
					holder.imgSelect.setImageResource(R.drawable.more_delete);
				}else{

 				    // Markers for a section other than "常用应用" compare keys against the user's own
 				    // entity, so an item already added shows the select marker.
 				    if(isExist(cityMain.getKey())){
 				    	holder.imgSelect.setImageResource(R.drawable.more_select);			    
 				    }else{
 				    	holder.imgSelect.setImageResource(R.drawable.more_add);			
 				    }
				}
				holder.imgBottom.setVisibility(View.GONE);
				holder.imgRight.setVisibility(View.GONE);
				holder.imgLeft.setVisibility(View.GONE);
				holder.imgTop.setVisibility(View.GONE);
				holder.imgDot.setVisibility(View.GONE);
				holder.cellItemLayout.setBackgroundResource(R.drawable.city_main_select);
				
			} else {
				holder.imgSelect.setVisibility(View.GONE);
				holder.imgBottom.setVisibility(View.GONE);
				holder.imgRight.setVisibility(View.GONE);
				holder.imgLeft.setVisibility(View.GONE);
				holder.imgTop.setVisibility(View.GONE);
				holder.cellItemLayout.setBackgroundResource(R.drawable.transparent);
				// The unread dot is shown only outside edit mode, when the unread count for the
				// item's key is positive.
				int count =IpApplication.getInstance().getUnReadCount(cityMain.getKey());
				if (count > 0) {
					holder.imgDot.setVisibility(View.VISIBLE);
				} else {
					holder.imgDot.setVisibility(View.GONE);
				}
			}
	      
	      holder.text.setText(list.get(position).getName());
	      
	      // Image address is the shared prefix, the item's picture path and the fixed
	      // "@all-4x.png" suffix.
	      String url = Constants.URLPRE_New + list.get(position).getMoudlePicUrl() + "@all-4x.png";

	      holder.moudle = list.get(position);
	      ImageUtils.loadImage(holder.icon, url,R.drawable.city_webdefault,context);
	  	}
	
         return item;
   }
   /**
    * Linear scan of myMoreEntity's list by key; it stops at the first match.
    */
   private boolean isExist(String key) {
		 List<CityMainName> list = myMoreEntity.getListMore();
		 int count = list.size();
		 for(int i=0;i<count;i++){
			 if(key.equals(list.get(i).getKey())){
				 return true;
			 }
		 }
		return false;
	}


public List<CityMainName> getList() {
	return list;
}
public void setList(List<CityMainName> list) {
	this.list = list;
}



/**
 * Example: dragging index 1 to 3 in [A,B,C,D,E] inserts B at 4, giving [A,B,C,D,B,E], then removes
 * index 1, giving [A,C,D,B,E]. Dragging 3 to 1 inserts D at 1 and removes index 4, giving
 * [A,D,B,C,E].
 */
public void exchange(int dragPostion, int dropPostion) {
    CityMainName dragCityMain = getItem(dragPostion);
    //向后拖动：先插入到目标位置之后，再删除原位置
    if(dragPostion < dropPostion){
        list.add(dropPostion + 1, dragCityMain);
        list.remove(dragPostion);
    } else{//向前拖动：先插入到目标位置，原位置因此后移一位
        list.add(dropPostion, dragCityMain);
        list.remove(dragPostion+1);

    }
    // Marks the owning adapter as changed, then redraws this grid with the new order.
    moreAdapter.setChange(true);
    notifyDataSetChanged();
}






    public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}


	public void setOnItemLongClick() {
		moreAdapter.setOnItemLongClick(moreAdapter);
	}
	
   /**
    * The first two characters of the unlogged tip become an orange clickable link, so the string
    * resource needs at least two characters. LinkMovementMethod is what lets the ClickableSpan
    * receive taps.
    */
   private void showUnLogin(TextView tipText) {
	   SpannableString spannableString  = null;
			spannableString = new SpannableString(moreMyUnLogin);
			spannableString.setSpan(new IntentSpan(new View.OnClickListener() {
				public void onClick(View v) {
					
					// A flag of -1 opens LoginActivity, closes the other activities and finishes
					// this one; any other value opens RealInfoActivity on top of the current
					// screen.
					int flag = IpApplication.getInstance().getLoginUserFlag();					
					if(flag==-1){						
						Intent intent = new Intent(baseActivity, LoginActivity.class);
						baseActivity.startActivity(intent);
						IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
						baseActivity.finish();
					}else{						
						Intent i=new Intent(baseActivity,RealInfoActivity.class);
						baseActivity.startActivity(i);
					}
				}
			}), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.bind_orange)), 0, 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			 tipText.setMovementMethod(LinkMovementMethod.getInstance());
			 tipText.setText(spannableString);
			
			
   }
   /**
    * Wraps a View.OnClickListener so it can act as a ClickableSpan inside the tip text.
    */
   public class IntentSpan extends ClickableSpan {

	   private final View.OnClickListener listener;
	   
	   
	   
	   public IntentSpan(View.OnClickListener listener) {
		   super();
		   this.listener = listener;
	   }

	   @Override
	   public void onClick(View widget) {
		   listener.onClick(widget);

	   }

   }


}
