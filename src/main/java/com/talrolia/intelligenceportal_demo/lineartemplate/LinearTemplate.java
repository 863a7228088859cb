package com.talrolia.intelligenceportal_demo.lineartemplate;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.utils.BeanUtil;
import com.talrolia.intelligenceportal.utils.BitmapOper;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemMyGroup;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemMyLine;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinearTemplate {
	private BaseActivity activity;
	private Map<TextView,String> dynamicTextViewMap = new HashMap<TextView,String>();
	private Map<ImageView,String> dynamicImageViewMap = new HashMap<ImageView,String>();
	private Map<TextView,String> dictTextViewMap = new HashMap<TextView,String>();
	private Map<TextView,String> textViewMap = new HashMap<TextView,String>();
	private Map<TextView,CharSequence> defaultTextViewMap = new HashMap<TextView,CharSequence>();
	private Map<TextView,String> stepTextViewMap = new HashMap<TextView,String>();
	private List<LinearItem> linearItemDictList = new ArrayList<LinearItem>();
	private List<LinearItem> linearItemDynamicList = new ArrayList<LinearItem>();
	private List<LinearItem> linearItemModuleList = new ArrayList<LinearItem>();
	private ImageView imgCityMoreDot;
	private String defaultValue = "";
	private boolean dictDataEnabled = true;
	private boolean moduleInited = false;
	private Object currentObj;
	private String objPath;
	private String[] EXCEPTION_KEYS = { "data_type_cache" };
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	public LinearTemplate() {
		requestQueue = IpApplication.getHttpQueues();
		// The bitmap cache is configured before the ImageLoader takes it. Every instance uses the
		// app's one request queue.
		CacheManager.newBitmapCache()
				.setImageType(
						IpApplication.getInstance().getPackageName() + ".png");
		imageLoader = new ImageLoader(requestQueue,
				CacheManager.getBitmapCacheInstance());
	}

	public BaseActivity getActivity() {
		return activity;
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getObjPath() {
		return objPath;
	}

	public ImageView getImgCityMoreDot() {
		return imgCityMoreDot;
	}

	public void setImgCityMoreDot(ImageView imgCityMoreDot) {
		this.imgCityMoreDot = imgCityMoreDot;
	}

	public void setObjPath(String objPath) {
		this.objPath = objPath;
	}

	public boolean isDictDataEnabled() {
		return dictDataEnabled;
	}

	public void setDictDataEnabled(boolean dictDataEnabled) {
		this.dictDataEnabled = dictDataEnabled;
	}

	public void regiest(String value, LinearItem item) {
		// A value containing "%" is always treated as dynamic, even when it also has "$". A value
		// with neither marker is not registered.
		if (value.contains("$") && !value.contains("%")) {
			registDictUpdate(item);
		} else if (value.contains("%")) {
			regiestDynamicUpdate(item);
		}
	}

	public void registTextView(String value, TextView textView) {
		if (value.contains("$") && !value.contains("%")) {
			regiestDictTextView(value, textView);
		} else if (value.contains("%")) {
			regiestDynamicTextView(value, textView);
		}
	}

	public void regiestDynamicTextView(String value, TextView textView) {
		// Maps are keyed by view, so registering the same view again replaces its template.
		dynamicTextViewMap.put(textView, value);
	}

	public void regiestDictTextView(String value, TextView textView) {
		// When dictionary data is disabled, the view is neither filled nor registered, so
		// updateAllDict and updateStep skip it.
		if (!dictDataEnabled)
			return;
		textView.setText(getSpannableString(replaceDictData(value)));
		dictTextViewMap.put(textView, value);
		// Views showing today's steps are also tracked separately so updateStep can refresh only
		// them.
		if(value!=null&&value.length()>0&&value.contains("$todaystep$")){
			regiestStepTextView(value, textView);
		}
	}

	public void regiestStepTextView(String value, TextView textView){
		textView.setText(getSpannableString(replaceDictData(value)));
		stepTextViewMap.put(textView, value);
	}
	public boolean compareJSON(Object obj1, Object obj2) {
		if (obj1 == null && obj2 == null) {
			return true;
		}

		if (obj1 == null || obj2 == null) {
			return false;
		}

		if (obj1 instanceof JSONObject)
			return compareJSONObject((JSONObject) obj1, (JSONObject) obj2);
		else if (obj1 instanceof JSONArray) {
			return compareJSONArray((JSONArray) obj1, (JSONArray) obj2);
		} else {
			if (!BeanUtil.compare(obj1, obj2)) {
				return false;
			}
		}
		return true;
	}

	protected boolean compareJSONObject(JSONObject json1, JSONObject json2) {
		try {
			// Equal key counts plus every key of json1 matching means the key sets are the same.
			if (json1.length() != json2.length())
				return false;
			Iterator<?> iterator = json1.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				// json2.get throws when json2 lacks the key, and the catch then reports "not
				// equal". Ignored keys must still be present in both objects.
				Object value1 = json1.get(key);
				Object value2 = json2.get(key);
				// keys listed in EXCEPTION_KEYS are ignored in the comparison
				boolean isTrue = false;
				for (String k : EXCEPTION_KEYS) {
					if (k.equals(key)) {
						isTrue = true;
						break;
					}
				}
				if (!isTrue) {
					if (!compareJSON(value1, value2)) {
						return false;
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	protected boolean compareJSONArray(JSONArray json1, JSONArray json2) {
		try {
			if (json1.length() != json2.length())
				return false;
			for (int j = 0; j < json1.length(); j++) {
				if (!compareJSON(json1.get(j), json2.get(j))) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void registImageView(String value, ImageView imageView) {
		dynamicImageViewMap.put(imageView, value);
	}

	public void setAllDynamicValue(Object obj) {
		// Skips the refresh when the data equals the last applied object. A null obj is always
		// applied, and currentObj is stored only after all three updates.
		if (obj != null && compareJSON(obj, currentObj)) {
			return;
		}
		setAllDynamicImageValue(obj);
		setAllDynamicTextValue(obj);
		updateDynamicData(obj);
		currentObj = obj;
	}

	private void updateDynamicData(Object obj) {
		for (int i = 0; i < linearItemDynamicList.size(); i++) {
			try {
				linearItemDynamicList.get(i).updateDynamicData(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setAllDynamicTextValue(Object obj) {
		try {
			for (TextView textView : dynamicTextViewMap.keySet()) {
				String value = dynamicTextViewMap.get(textView);
				String resValue = replaceDictData(value);
				if (value.contains("%")) {
					resValue = replaceDynamicData(value, obj);
				}
				setTextViewValue(textView, resValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAllDynamicImageValue(Object obj) {
		try {
			for (ImageView imageView : dynamicImageViewMap.keySet()) {
				String value = dynamicImageViewMap.get(imageView);
				value = getDynamicObjectValue(value, obj);
				setImageViewValue(imageView, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDynamicObjectValue(String value, Object obj) {
		if (value == null || value.length() == 0)
			return "";
		if (value.startsWith("%"))
			value = value.substring(1, value.length());
		if (value.endsWith("%"))
			value = value.substring(0, value.length() - 1);
		// Drops the first objPath.length() characters whenever objPath occurs in the key. With
		// objPath "data." the key "%data.name%" becomes "name".
		if (objPath != null && value.contains(objPath)) {
			value = value.substring(objPath.length(), value.length());
		}
		String newValue;
		if (obj instanceof JSONObject || obj instanceof JSONArray
				|| obj instanceof String)
			newValue = getJSONValue(obj, value);
		else
			newValue = (String) BeanUtil.getObjectValue(obj, value);
		// A missing or failed lookup falls back to defaultValue, which is "" unless set.
		if (newValue == null)
			newValue = getDefaultValue();
		return newValue;
	}

	public String getJSONValue(Object json, String value) {
		try {
			if (json instanceof String) {
				// A string starting with "[" is parsed as an array, anything else as an object.
				if ((((String) json).startsWith("[")))
					json = new JSONArray((String) json);
				else
					json = new JSONObject((String) json);
			}

			// walk the dot-separated path, e.g. "a.b[0].c"
			String[] values = value.split("\\.");
			for (int i = 0; i < values.length; i++) {
				// A failed segment makes the result null. Later segments then also resolve to null
				// instead of throwing.
				try {
					json = getJSONObjProperty(values[i], json);
				} catch (Exception e) {
					e.printStackTrace();
					json = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (String) json;
	}

	/**
	 * Resolves one path segment: "list[2]" reads element 2 of array "list", plain "name" reads the
	 * property. Any error gives null.
	 */
	public Object getJSONObjProperty(String value, Object object) {
		Object newObj = null;
		try {
			if (value.contains("[")) {
				String property = value.substring(0, value.indexOf("["));
				String idx = value.substring(value.indexOf("[") + 1,
						value.indexOf("]"));
				JSONArray arr = ((JSONObject) object).getJSONArray(property);
				newObj = arr.get(Integer.parseInt(idx));
			} else {
				newObj = ((JSONObject) object).get(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newObj;
	}

	public void setTextViewValue(TextView textView, String value) {
		try {
			System.out.println("----setTextViewValue------" + value);
			// textViewMap holds the last text written to each view, so an unchanged value does not
			// reset text, gravity and size again.
			if (textViewMap.containsKey(textView)) {
				String cacheValue = textViewMap.get(textView);
				if (value != null && value.equals(cacheValue))
					return;
			}
			System.out.println("----setTextViewValue11------" + value);
			if (value.contains("\n")) {
				CharSequence cs = getDpannableStringMultiLine(value);
				// A two-line builder uses the smaller 42px size; one line or an unsplit result
				// uses 48px.
				if (cs instanceof SpannableStringBuilder) {
					textView.setText(cs);
					textView.setGravity(Gravity.RIGHT);
					textView.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							IpApplication.getInstance().getResources()
									.getDimensionPixelSize(R.dimen.main_42px));
				} else {
					textView.setText(cs);
					textView.setGravity(Gravity.RIGHT);
					textView.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							IpApplication.getInstance().getResources()
									.getDimensionPixelSize(R.dimen.main_48px));
				}
			} else {
				textView.setText(getSpannableString(value));
				textView.setGravity(Gravity.RIGHT);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, IpApplication
						.getInstance().getResources()
						.getDimensionPixelSize(R.dimen.main_48px));
			}
			textViewMap.put(textView, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CharSequence getDpannableStringMultiLine(String value) {
		// Only the first two lines are kept ("a\nb\nc" becomes "a\nb"). split drops trailing empty
		// parts, so "abc\n" gives one part and returns a plain SpannableString.
		String[] strs = value.split("\n");
		if (strs.length >= 2) {
			SpannableString s1 = getSpannableString(strs[0]);
			SpannableString s2 = getSpannableString(strs[1]);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(s1).append("\n").append(s2);
			return builder;
		} else {
			return getSpannableString(value);
		}
	}

	public SpannableString getSpannableString(String value) {
		if (value == null)
			return null;
		if (!value.contains("##"))
			return new SpannableString(value);
		// the text between the "##" markers is highlighted in orange
		String[] vs = value.split("##");
		SpannableString sp = new SpannableString(value.replaceAll("##", ""));
		try {
			sp.setSpan(new ForegroundColorSpan(getActivity().getResources()
					.getColor(R.color.newmy_detailcolor)), 0, vs[0].length(),
					SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
			sp.setSpan(
					new ForegroundColorSpan(getActivity().getResources()
							.getColor(R.color.newmy_orange)),
					vs[0].length(),
					vs[0].length() + vs[1].length(),
					SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(getActivity().getResources()
					.getColor(R.color.newmy_detailcolor)), vs[0].length()
					+ vs[1].length(), sp.length(),
					SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sp;
	}

	public void setImageViewValue(ImageView imageView, String value) {
		try {
			loadImage(value, imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadImage(String requestUrl, final ImageView imageView) {
		imageLoader.get(requestUrl, new ImageLoader.ImageListener() {

			@Override
			public void onResponse(ImageLoader.ImageContainer container, boolean isFromCache) {
				// Volley's ImageLoader may call onResponse with a null bitmap before the load
				// finishes. That call leaves the view untouched.
				if (container.getBitmap() != null) {
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(BitmapOper.getInstance(activity)
							.operBitmap(container.getBitmap()));
					imageView.setBackgroundDrawable(null);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	public void updateModuleCity() {
		System.out.println("-------updateModuleCity----");
		// Set once module data exists. Nothing here resets it to false.
		if (IpApplication.moduleMap != null && !IpApplication.moduleMap.isEmpty())
			moduleInited = true;
		for (int i = 0; i < linearItemModuleList.size(); i++) {
			linearItemModuleList.get(i).updateUnreadDot();
		}
		if (imgCityMoreDot != null) {
			if (IpApplication.getInstance().getUnReadCount("more") > 0) {
				setViewVisibility(imgCityMoreDot, View.VISIBLE);
			} else {
				// INVISIBLE keeps the dot's layout space, so the surrounding layout does not
				// shift.
				setViewVisibility(imgCityMoreDot, View.INVISIBLE);
			}
		}
	}

	public void updateModuleMy() {
		System.out.println("-------updateModuleMy----");
		if (IpApplication.moduleMap != null && !IpApplication.moduleMap.isEmpty())
			moduleInited = true;
		boolean isShow = false;
		int itemTotalNumber = linearItemDynamicList.size();
		LinearItemMyGroup myGroup = null;
		boolean isFistGroup = true;
		// one extra pass after the last item to settle the last group
		for (int i = 0; i <= itemTotalNumber; i++) {
			try {
				LinearViewItem linearItem = null;
				View linearItemView = null;
				if (i < itemTotalNumber) {
					// Every item in the dynamic list must be a LinearViewItem. Otherwise the cast
					// fails and only that item is skipped.
					linearItem = (LinearViewItem) linearItemDynamicList.get(i);
					linearItemView = linearItem.getView();
				}
				if (i == itemTotalNumber) {
					if (isShow) {
						if (myGroup != null && myGroup.getView() != null) {
							setViewVisibility(myGroup.getView(), View.VISIBLE);
							if (isFistGroup)
								myGroup.setGapVisible(false);
							else
								myGroup.setGapVisible(true);
							isFistGroup = false;
						}
					} else {
						if (myGroup != null && myGroup.getView() != null) {
							setViewVisibility(myGroup.getView(), View.GONE);
						}
					}
					isShow = false;
				} else if (linearItem instanceof LinearItemMyGroup) {
					if (isShow) {
						if (myGroup != null && myGroup.getView() != null) {
							setViewVisibility(myGroup.getView(), View.VISIBLE);
							if (isFistGroup)
								myGroup.setGapVisible(false);
							else
								myGroup.setGapVisible(true);
							isFistGroup = false;
						}
					} else {
						if (myGroup != null && myGroup.getView() != null) {
							setViewVisibility(myGroup.getView(), View.GONE);
						}
					}
					isShow = false;
					myGroup = (LinearItemMyGroup) linearItem;
				} else if (linearItem instanceof LinearItemMyLine) {
					String itemKey = linearItem.getMoudleKey();
					if (linearItemView != null && itemKey != null) {
						ImageView myItemDot = (ImageView) linearItemView
								.findViewById(R.id.myitem_dot);
						if (itemKey.equals("jia_jrbs")) {
							// This line is hidden but still sets isShow, so its group header
							// remains visible.
							setViewVisibility(linearItemView, View.GONE);
						} else {
							setViewVisibility(linearItemView, View.VISIBLE);
						}
						isShow = true;
						if (IpApplication.getInstance().getUnReadCount(itemKey) > 0
								&& IpApplication.getInstance().getLoginUserFlag() == 3) {
							setViewVisibility(myItemDot, View.VISIBLE);
						} else {
							setViewVisibility(myItemDot, View.GONE);
						}
						isShow = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isModuleInited() {
		return moduleInited;
	}

	public void setModuleInited(boolean moduleInited) {
		this.moduleInited = moduleInited;
	}

	public void updateAllDict() {
		for (TextView textView : dictTextViewMap.keySet()) {
			// Re-renders from the stored templates, not from the current text, so placeholders
			// survive repeated updates.
			textView.setText(getSpannableString(replaceDictData(dictTextViewMap
					.get(textView))));
		}
		updateDictData();
	}
	public void updateStep() {
		for (TextView textView : stepTextViewMap.keySet()) {
			String value = replaceDictData(stepTextViewMap.get(textView));
			textView.setText(getSpannableString(value));
			System.out.println("--updatestep-in-tempalate-"+value);
		}
	}

	protected void updateDictData() {
		for (int i = 0; i < linearItemDictList.size(); i++) {
			linearItemDictList.get(i).updateDictData();
		}
	}

	public String replaceDynamicData(String value, Object obj) {
		if (value == null || value.length() == 0)
			return "" + value;
		List<String> keys = getKeys(value, "%");
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String data = getDynamicObjectValue(key, obj);
			value = value.replace("%" + key + "%", "" + data);
		}
		return value;
	}

	public String replaceDictData(String value) {
		if (value == null || value.length() == 0)
			return "";
		List<String> keys = getKeys(value, "$");
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String data = getDictData(key);
			// String.replace substitutes every occurrence of the same "$key$".
			value = value.replace("$" + key + "$", data);
		}
		return value;
	}

	public String getDictData(String value) {
		if (value == null || value.length() == 0)
			return "";
		// Accepts a key with or without its "$" delimiters.
		if (value.startsWith("$"))
			value = value.substring(1, value.length());
		if (value.endsWith("$"))
			value = value.substring(0, value.length() - 1);
		return DataDictionary.newInstance(this.getActivity())
				.getDataDictionaryUser(value);
	}

	public void registDictUpdate(LinearItem linearItem) {
		// Registration ignores duplicates, so an item is updated once per refresh.
		if (!linearItemDictList.contains(linearItem))
			linearItemDictList.add(linearItem);
	}

	public void regiestDynamicUpdate(LinearItem linearItem) {
		if (!linearItemDynamicList.contains(linearItem))
			linearItemDynamicList.add(linearItem);
	}

	public void regiestModuleUpdate(LinearItem linearItem) {
		if (!linearItemModuleList.contains(linearItem))
			linearItemModuleList.add(linearItem);
	}

	/**
	 * Splits on every occurrence of the symbol, toggling between outside and inside a key.
	 * "a$x$b$y$" gives ["x","y"], "$$" gives one empty key, and an unmatched trailing opener is
	 * dropped, so "a$x" gives [].
	 */
	public List<String> getKeys(String value, String symbol) {
		List<String> keys = new ArrayList<String>();
		String start = symbol;
		String end = symbol;
		boolean b = false;
		String key = "";
		for (int j = 0; j < value.length(); j++) {
			String str = value.substring(j, j + 1);
			if (str.equals(start)) {
				if (!b) {
					b = true;
					key = "";
				} else {
					keys.add(key);
					b = false;
					key = "";
				}
			}
			if (b) {
				if (!str.equals(end))
					key += str;
			}
		}
		return keys;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public void setRequestQueue(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public static void setViewVisibility(View view, int visibility) {
		if (view == null)
			return;
		// Null views are ignored. Visibility is only written when it changes, avoiding needless
		// relayouts.
		if (view.getVisibility() != visibility)
			view.setVisibility(visibility);
	}
}
