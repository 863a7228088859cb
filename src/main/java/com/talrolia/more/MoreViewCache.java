/*
 * Pools the cells of the more page so they can be reused instead of built each time, and owns one
 * shared Volley image loader. Cells handed out by getNewView are tracked in viewList. updateView
 * later moves those that have left their parent and still carry a tag into a soft-reference pool,
 * and getNewView draws from that pool before constructing a new cell. clearCache drops all three
 * lists and the bitmap cache.
 */
package com.talrolia.more;

import android.content.Context;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.net.image.BitmapCache;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 更多页面单元格视图缓存类
 */
public class MoreViewCache {

	/**
	 * Created lazily by getInstance; every caller then shares the same lists and image loader.
	 */
	private static MoreViewCache sMoreViewCache;
	private List<NewMoreCell> viewList = new LinkedList<NewMoreCell>();
	/**
	 * Pool of detached cells; soft references let the garbage collector reclaim them under memory
	 * pressure.
	 */
	private List<SoftReference<NewMoreCell>> recyledList=new LinkedList<SoftReference<NewMoreCell>>();

	/**
	 * Strong references to pooled cells, added only while the pool holds fewer than minCacheSize
	 * entries, so those cells cannot be cleared from their soft references.
	 */
	private List<NewMoreCell> refList=new LinkedList<NewMoreCell>();
	public static final int minCacheSize=80;
	/**
	 * Counts of newly built, reused and cleared cells, read only by the log output.
	 */
	static int newsize,cachedsize,nullsize;
	
	public static MoreViewCache getInstance() {
		if (null == sMoreViewCache) {
			sMoreViewCache=new MoreViewCache();
			
		}
		return sMoreViewCache;
	}

	public MoreViewCache() {
	}
	public void addView(NewMoreCell view) {
		if(!viewList.contains(view)) {
			viewList.add(view);
		}
	}

	private ImageLoader imageLoader;
	private BitmapCache cache;
	private RequestQueue requestQueue;
	/**
	 * Built once on the first call; the context of later calls is ignored, and every caller shares
	 * the same request queue and bitmap cache.
	 */
	public ImageLoader getImageLoader(Context context) {
		if (imageLoader == null) {
			
			cache = new BitmapCache();
			cache.setImageType(IpApplication.getInstance().getPackageName()+".png");
			requestQueue = Volley.newRequestQueue(context);
			imageLoader = new ImageLoader(requestQueue, cache);
		}
		return imageLoader;
	}

	public void getView() {
	}
	
	
	public NewMoreCell getNewView(Context context) {
		
		NewMoreCell cell=null;
		
		// Scans from the head: a cleared reference is dropped, and so is a cell still attached to
		// a parent, along with its strong reference. The first detached cell found is made
		// visible, tracked as active again and returned.
		while(recyledList.size()>0){
			cell=recyledList.get(0).get();
	
			if(cell!=null){
				if(cell.getParent()!=null){
					refList.remove(cell);
					recyledList.remove(0);
					System.out.println("------morecell-notnull:"+cell.getParent());
					cell=null;
				}else{
					cachedsize++;
					initCell(cell);
					addView(cell);
					refList.remove(cell);
					recyledList.remove(0);
					
					return cell;
				}
			}else{
				nullsize++;
				recyledList.remove(0);
				System.out.println("------morecell---null-:"+newsize+"------:"+cachedsize+"----cachesize:"+recyledList.size());
			}	
		}
		
		// Pool exhausted or every entry unusable, so a fresh cell is constructed and tracked as
		// active.
		cell = new NewMoreCell(context);
		newsize++;
		System.out.println("------morecell---new-:"+newsize+"--:"+cachedsize+"----cache:"+recyledList.size()+"--active:"+viewList.size()+"null:"+nullsize);
		addView(cell);
		return cell;
	}
	
	private void initCell(NewMoreCell cell) {
		cell.setVisibility(View.VISIBLE);
	}
	
	// 清理已失效的软引用，并回收已脱离父布局的单元格
	public void updateView() {
		System.out.println("------morecell---updateView--:"+newsize+"--:"+cachedsize+"--cache:"+recyledList.size());
		// Stepping i back after each removal keeps the element that shifted into slot i from being
		// skipped.
		for(int i=0;i<recyledList.size();i++){
			if(recyledList.get(i).get() ==null){
				recyledList.remove(i);
				i--;
			}	
		}
	
		for(int i=0;i<viewList.size();i++) {
			
			NewMoreCell view = viewList.get(i);
			// Tag and image are cleared before pooling, so a reused cell shows nothing of its
			// previous item. The null tag also stops isRecycled from matching the cell again until
			// getView tags it.
			if (isRecycled(view)) {
				
				view.setTag(null);
				view.getImageView().setImageBitmap(null);
				recyledList.add(new SoftReference<NewMoreCell>(view));
				if(recyledList.size()<minCacheSize ){
					refList.add(view);
				}
				viewList.remove(i);
				i--;
			} 	
		}
	}
	
	private boolean isRecycled(View view) {
		// A non-null tag means getView bound the cell; a null parent means the grid no longer
		// holds it.
		return (null != view) && (null == view.getParent()) && (view.getTag() != null);
	}
	
	public void clearCache() {
		
		viewList.clear();
		recyledList.clear();
		refList.clear();
		cache.clearCache();
	}
	
}
