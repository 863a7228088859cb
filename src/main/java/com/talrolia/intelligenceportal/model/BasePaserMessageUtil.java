/*
 * Turns a raw server response for a numbered request key into a result posted on an Android
 * Handler, and copies some parsed results into ORMLite tables. parse first stores the call's cache
 * method, cache-origin flag, request URL, request body and user id in fields, then switches on the
 * key. Most keys go through getMessageInfo: it parses the response into a ParseResponse1 with the
 * chosen body class, writes the cache through CacheManager unless the data came from it, and sends
 * a Message whose what is the key and whose Bundle carries userid and fromcache. Keys with no case
 * of their own pass the raw JSON string instead, tagged with a data type. The save methods read
 * the body of the shared parseResponse1 field, so they only see the latest parse; each non-empty
 * one deletes old rows (for the current user, for one account, or the whole table) before
 * inserting new ones.
 */
package com.talrolia.intelligenceportal.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.j256.ormlite.dao.Dao;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.db.DataUtil;
import com.talrolia.intelligenceportal.model.city.DocReportDetailList;
import com.talrolia.intelligenceportal.model.city.bike.BikeStationEntity;
import com.talrolia.intelligenceportal.model.city.bike.BikeStationList;
import com.talrolia.intelligenceportal.model.city.blood.BloodBankTotalEntity;
import com.talrolia.intelligenceportal.model.city.blood.BloodBcpEntity;
import com.talrolia.intelligenceportal.model.city.blood.BloodPointerList;
import com.talrolia.intelligenceportal.model.city.citymedic.MediList;
import com.talrolia.intelligenceportal.model.city.citymedic.MedicineList;
import com.talrolia.intelligenceportal.model.city.config.ConfigList;
import com.talrolia.intelligenceportal.model.city.docreport.MedicCare;
import com.talrolia.intelligenceportal.model.city.flight.FlightDynamicBody;
import com.talrolia.intelligenceportal.model.city.medical.Medical;
import com.talrolia.intelligenceportal.model.city.medical.MedicalEntity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleList;
import com.talrolia.intelligenceportal.model.city.plug.PlugVersionList;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationAutoList;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationDepartList;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationDoctorHaoList;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationDoctorList;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationEntity;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationHostpitalList;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationList;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationYuYueEntity;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationYuYueRecordList;
import com.talrolia.intelligenceportal.model.family.FeeEntity;
import com.talrolia.intelligenceportal.model.family.GasEntity;
import com.talrolia.intelligenceportal.model.family.HomeEntity;
import com.talrolia.intelligenceportal.model.family.HomeFamilyEntity;
import com.talrolia.intelligenceportal.model.family.HomeListEntity;
import com.talrolia.intelligenceportal.model.family.WaterEntity;
import com.talrolia.intelligenceportal.model.family.fee.CompanyList;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerAccountList;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerDetailList;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerFeePlaceList;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerMain;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerMessageList;
import com.talrolia.intelligenceportal.model.family.fee.gas.AccountMes;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasInfoList;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItemList;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterDetailList;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterInfoDetail;
import com.talrolia.intelligenceportal.model.healthrecord.HealthRecordBean;
import com.talrolia.intelligenceportal.model.my.calendar.CommCalendarList;
import com.talrolia.intelligenceportal.model.my.calendar.HistoryTodayList;
import com.talrolia.intelligenceportal.model.my.calendar.MyCalendarEntity;
import com.talrolia.intelligenceportal.model.my.calendar.MyCalendarList;
import com.talrolia.intelligenceportal.model.my.fund.NewFundInfoList;
import com.talrolia.intelligenceportal.model.my.fund.NewFundNewInfoEntity;
import com.talrolia.intelligenceportal.model.my.fund.NewFundTotalEntity;
import com.talrolia.intelligenceportal.model.my.fund.NewLoanEntity;
import com.talrolia.intelligenceportal.model.my.gongjijin.FundBaseInfo;
import com.talrolia.intelligenceportal.model.my.gongjijin.FundInfoList;
import com.talrolia.intelligenceportal.model.my.gongjijin.FundNewInfoEntity;
import com.talrolia.intelligenceportal.model.my.gongjijin.GongjijinDetailItem;
import com.talrolia.intelligenceportal.model.my.gongjijin.GongjijinDetailMain;
import com.talrolia.intelligenceportal.model.my.gongjijin.GongjijinMain;
import com.talrolia.intelligenceportal.model.my.main.GasListMain;
import com.talrolia.intelligenceportal.model.my.main.NewParseMyMain;
import com.talrolia.intelligenceportal.model.my.newsocial.SocialDetailList;
import com.talrolia.intelligenceportal.model.my.personcenter.PersonInfo;
import com.talrolia.intelligenceportal.model.my.personcenter.UserRealInfo;
import com.talrolia.intelligenceportal.model.my.querysocial.SocialPerson;
import com.talrolia.intelligenceportal.model.my.score.QueryScore;
import com.talrolia.intelligenceportal.model.my.social.SocialList;
import com.talrolia.intelligenceportal.model.my.social.SocialSecurityDetail;
import com.talrolia.intelligenceportal.model.my.social.SocialSecurityInDetail;
import com.talrolia.intelligenceportal.model.my.social.SocialSecurityNewEntity;
import com.talrolia.intelligenceportal.model.my.social.SocialSecurityOutDetail;
import com.talrolia.intelligenceportal.model.my.socialInsurance.InsuranceDetail;
import com.talrolia.intelligenceportal.model.my.socialInsurance.InsuranceInput;
import com.talrolia.intelligenceportal.model.my.socialInsurance.InsuranceOutput;
import com.talrolia.intelligenceportal.model.my.socialInsurance.InsuranceOutputData;
import com.talrolia.intelligenceportal.model.my.socialInsurance.SocialInsuranceMain;
import com.talrolia.intelligenceportal.model.my.socialInsurance.SocialItem;
import com.talrolia.intelligenceportal.model.my.traffic.CarNum;
import com.talrolia.intelligenceportal.model.my.traffic.LicenseEntity;
import com.talrolia.intelligenceportal.model.my.traffic.MyTrafficViolationCarParse;
import com.talrolia.intelligenceportal.model.my.traffic.MyTrafficViolationListParse;
import com.talrolia.intelligenceportal.model.my.traffic.TrafficImage;
import com.talrolia.intelligenceportal.model.my.wallet.ActivityOneList;
import com.talrolia.intelligenceportal.model.my.wallet.EpayTradeList;
import com.talrolia.intelligenceportal.model.my.wallet.EpayUser;
import com.talrolia.intelligenceportal.model.my.wallet.EpayZFList;
import com.talrolia.intelligenceportal.model.newcity.HomeInfo;
import com.talrolia.intelligenceportal.model.newmy.NewPersonInfo;
import com.talrolia.intelligenceportal.model.newreservation.ReservationClinicList;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberList;
import com.talrolia.intelligenceportal.model.newreservation.ReservationNext;
import com.talrolia.intelligenceportal.model.newreservation.ReservationTableVersionList;
import com.talrolia.intelligenceportal.model.newreservation.ReservationTuijianList;
import com.talrolia.intelligenceportal.model.newreservation.ReservationYuYue;
import com.talrolia.intelligenceportal.model.newreservation.ReservationYuYueList;
import com.talrolia.intelligenceportal.model.personalcenter.ScanRecordList;
import com.talrolia.intelligenceportal.model.setting.FeedbackList;
import com.talrolia.intelligenceportal.model.setting.LoginHistoryList;
import com.talrolia.intelligenceportal.model.setting.MsgList;
import com.talrolia.intelligenceportal.model.setting.RoleList;
import com.talrolia.intelligenceportal.model.setting.UserTuijianList;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.Base64;
import com.talrolia.intelligenceportal.utils.FileOperator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 数据解释存储中间类
 */
public class BasePaserMessageUtil {

	/**
	 * Last Message obtained from the caller's handler. It is overwritten by every parse call and
	 * sent from inside the helper methods.
	 */
	Message message;
	/**
	 * Cache method for the current call, set by parse. It is passed unchanged to the parser and to
	 * BaseParseResponse1.getDataType.
	 */
	private int cacheMethod;
	/**
	 * True when resultMeg was read from the cache rather than the network. In that case
	 * updateCache skips the cache write and reports success.
	 */
	private boolean isFromCache = false;
	/**
	 * Result of the most recent parse. The save methods cast its body to their own entity type, so
	 * they depend on running after the matching getMessageInfo call and before the next parse
	 * replaces it.
	 */
	ParseResponse1 parseResponse1 = null;
	/**
	 * A single parser instance reused for every call. It is also handed to CacheManager when the
	 * cache is written.
	 */
	BaseParseResponse1 baseParseResponse1 = new BaseParseResponse1();
	/**
	 * User id given to parse. It is put into every outgoing Bundle under "userid" and passed to
	 * the cache, while the save methods take the user from IpApplication instead.
	 */
	private String userId;
	/**
	 * Request address and request content for the current call. Both are passed to CacheManager
	 * with the key, and getImageMessageInfo also reads body as JSON.
	 */
	String url;
	String body;

	/**
	 * 
	* @Description: 解析获取图片信息
	 */
	private void getImageMessageInfo(Class bodyClass, int key, Object resultMeg,
			Handler handler) {
		// Declared before the try so the outer catch can still report which picture failed, even
		// when parsing stops early.
		String picNum = "";
		try {

			// isURL 为 "0" 时按 URL 下载图片，否则按 Base64 数据写入文件
			JSONObject temp = new JSONObject(body);
			String photoId = temp.optString("PhotoID");
			picNum = temp.optString("PhotoNum");
			String isURL = temp.optString("isURL");

			// A response whose body is not a TrafficImage fails the cast below and ends up in the
			// outer catch as a failed image result.
			parseResponse1 = (ParseResponse1) baseParseResponse1.parseResponse(
					resultMeg, bodyClass, cacheMethod, isFromCache);

			TrafficImage trafficImage = null;
			if (parseResponse1.getBody() != null) {
				trafficImage = (TrafficImage) parseResponse1.getBody();
			}

			// The image is only written when the server marked the result "true". Any other result
			// goes to the else branch, which builds a failure body.
			if (trafficImage != null && "true".equals(trafficImage.getResult())) {
				// 使用URL方式
				if ("0".equals(isURL)) {
					// The server returns a path relative to Constants.URLPRE, so the full download
					// address is the prefix followed by that path.
					String imgUrlString = Constants.URLPRE
							+ trafficImage.getImageURL();
					String fileParent = FileOperator.getBaseFilePath()
							+ File.separator + "jiangning_image";

					// The file name joins photo id and picture number, so with PhotoID "A1" and
					// PhotoNum "3" the image lands in jiangning_image/A1_3.jpg and the download
					// first goes to A1_3.jpg_temp.
					String imageFile = fileParent + File.separator + photoId
							+ "_" + picNum + ".jpg";
					String imageTempFile = fileParent + File.separator
							+ photoId + "_" + picNum + ".jpg" + "_temp";
					// Both paths are checked before anything is deleted or written. These calls
					// sit outside the inner try, so their IOException reaches the outer catch and
					// yields a TrafficImage with Result "false" and header status 0.
					checkInFolder(fileParent, imageFile);
					checkInFolder(fileParent, imageTempFile);

					// Old copies are removed first, so after this block the final name only exists
					// if the new download finishes. file is left pointing at the temp path, which
					// the rename below relies on.
					File file = new File(imageFile);
					if (file.exists()) {
						file.delete();
					}
					file = new File(imageTempFile);
					if (file.exists()) {
						file.delete();
					}

					URL u = new URL(imgUrlString);

					HttpURLConnection urlConnection = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						urlConnection = (HttpURLConnection) u.openConnection();
						urlConnection.getContentLength();

						is = urlConnection.getInputStream();

						// Bytes go to the temp file first. A partial download never carries the
						// final .jpg name that readers look for.
						fos = new FileOutputStream(imageTempFile);
						// Copies in 512-byte chunks until read returns -1 at end of stream. Each
						// write uses the count actually read, so a short last chunk is written
						// exactly.
						byte[] buffer = new byte[512];
						int readIndex = -1;
						while ((readIndex = is.read(buffer)) != -1) {
							fos.write(buffer, 0, readIndex);
						}
						// Both streams are closed and set to null here, so the catch and finally
						// blocks below don't close them a second time.
						fos.flush();
						fos.close();
						fos = null;
						is.close();
						is = null;

						File finalFile = new File(imageFile);
						// file still refers to the temp path, so this moves the finished temp file
						// to the photoId_picNum.jpg name.
						file.renameTo(finalFile);
						trafficImage.setResult("true");
						trafficImage.setPicNum(picNum);
						parseResponse1.setBody(trafficImage);

					} catch (IOException e) {
						e.printStackTrace();
						trafficImage.setPicNum(picNum);
						trafficImage.setResult("false");
						parseResponse1.setBody(trafficImage);
						if (fos != null) {
							fos.close();
							fos = null;
						}
					} finally {
						if (is != null) {
							is.close();
						}
						if (urlConnection != null) {
							urlConnection.disconnect();
						}
					}
				} else {
					// 使用编码方式
					// 先将base64编码转换为字节数组
					String imgBase64AsciiString = trafficImage.getValue();

					String fileParent = FileOperator.getBaseFilePath()
							+ File.separator + "jiangning_image";

					String imageFile = fileParent + File.separator + photoId
							+ "_" + picNum + ".jpg";
					// Same containment check as the URL branch; its IOException also goes to the
					// outer catch.
					checkInFolder(fileParent, imageFile);

					File file = new File(imageFile);
					if (file.exists()) {
						file.delete();
					}

					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(file);
						fos.write(Base64.decode(imgBase64AsciiString));

						fos.flush();
						fos.close();
						fos = null;
						trafficImage.setPicNum(picNum);
						trafficImage.setResult("true");
						parseResponse1.setBody(trafficImage);
					} catch (IOException e) {
						trafficImage.setPicNum(picNum);
						trafficImage.setResult("false");
						parseResponse1.setBody(trafficImage);
						if (fos != null) {
							fos.flush();
							fos.close();
							fos = null;
						}
					}
				}
			} else {
				// When the server reported failure or sent no body, a minimal JSON with picNum and
				// Result "false" is run through the same parser. Receivers therefore always get a
				// ParseResponse1 of the same body type.
				JSONObject j = new JSONObject();
				j.put("picNum", picNum);
				j.put("Result", "false");
				parseResponse1 = (ParseResponse1) baseParseResponse1
						.parseResponse(j.toString(), bodyClass, cacheMethod,
								isFromCache);
			}
			// The message's what is the request key and its obj is the parsed response. It is only
			// sent further down, once the Bundle is attached.
			message = handler.obtainMessage(key, parseResponse1);

		} catch (Exception e) {
			e.printStackTrace();

			try {
				TrafficImage img = new TrafficImage();
				img.setPicNum(picNum);
				img.setResult("false");
				parseResponse1 = new ParseResponse1();
				ResponseHeader head = new ResponseHeader();
				head.setRetStatus(0);
				parseResponse1.setHeader(head);
				parseResponse1.setBody(img);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			message = handler.obtainMessage(key, parseResponse1);
		}
		// Unlike getMessageInfo, this path never writes the cache. It only attaches userid and
		// fromcache and sends the message.
		if (message != null) {
			Bundle bundle = new Bundle();
			bundle.putString("userid", userId);
			bundle.putBoolean("fromcache", isFromCache);
			message.setData(bundle);
			message.sendToTarget();
		}
	}

	/**
	 * Rejects a path that does not resolve to somewhere inside parent. Canonical paths resolve
	 * ".." and links, so /x/jiangning_image/../a.jpg becomes /x/a.jpg and fails. Requiring base
	 * plus a separator also rejects the folder itself and sibling folders such as
	 * jiangning_image2. getCanonicalPath can throw IOException as well.
	 */
	private static void checkInFolder(String parent, String path)
			throws IOException {
		String base = new File(parent).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		if (!target.startsWith(base + File.separator)) {
			throw new IOException("Invalid image path: " + path);
		}
	}

	/**
	 * 
	* @Description: 使用统一的回调handler返回
	* 参数及说明:bodyClass 具体的实体类 key 具体的事件标识
	 */
	private void getMessageInfo(Class bodyClass, int key, Object resultMeg,
			Handler handler) {
		// Many keys pass a null bodyClass, and key 4105 passes Object.class; how the body is built
		// in those cases is up to BaseParseResponse1.parseResponse.
		try {
			parseResponse1 = (ParseResponse1) baseParseResponse1.parseResponse(
					resultMeg, bodyClass, cacheMethod, isFromCache);
			message = handler.obtainMessage(key, parseResponse1);
		} catch (Exception e) {
			// parseResponse1 is not reset before parsing, so after a failure this message carries
			// whatever the field already held: null on the first call, or the result of an earlier
			// call.
			e.printStackTrace();

			message = handler.obtainMessage(key, parseResponse1);
		}

		// The cache write decides the payload. If updateCache returns false, a fresh message with
		// a null obj is sent instead, so receivers must accept a null obj for any key. The Bundle
		// is attached in both cases.
		if (updateCache(key, resultMeg)) {
			Bundle bundle = new Bundle();
			bundle.putString("userid", userId);
			bundle.putBoolean("fromcache", isFromCache);
			message.setData(bundle);
			message.sendToTarget();
		} else {
			message = handler.obtainMessage(key, null);
			Bundle bundle = new Bundle();
			bundle.putString("userid", userId);
			bundle.putBoolean("fromcache", isFromCache);
			message.setData(bundle);
			message.sendToTarget();
		}

		// Printed after every call, whether or not parsing or caching succeeded.
		System.out.println("获取缓存成功!");
	}

	/**
	 * 更新缓存
	 */
	private boolean updateCache(int key, Object resultMeg) {
		boolean result = false;
		// Data read from the cache is not written back and counts as success, so cached results
		// are always delivered.
		if (isFromCache) {
			result = true;
		} else {
			// For network data, delivery depends on CacheManager storing it under the key, URL,
			// request body and user id. A false return makes getMessageInfo and the default branch
			// send null.
			result = CacheManager.getInstance().createOrUpdateCache(key, url,
					body, resultMeg, baseParseResponse1, userId);
		}

		return result;
	}

	/**
	 * 保存信息 到数据库
	 * 
	 */
	private synchronized void saveDb(Context context, String methdName) {
		try {
			// Only runs once some parse has produced a result.
			if (parseResponse1 != null && !"".equals(parseResponse1)) {
				// Looks up a method of this class by name that takes only a Context and runs it on
				// this instance. For example "saveWater" resolves to saveWater(Context). The
				// method is synchronized, so two calls on one instance never overlap, and every
				// lookup or invocation error is only printed.
				Method m = this.getClass().getDeclaredMethod(methdName,
						new Class[] { Context.class });
				m.invoke(this, new Object[] { context });
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Carries a Context and the name of one of this class's save methods, the same kind of name
	 * that saveDb resolves by reflection. parse creates and starts one for some keys after the
	 * message has been sent.
	 */
	class OtherThread extends Thread {
		Context context;
		String method;

		public OtherThread(Context context, String method) {
			this.context = context;
			this.method = method;
		}

		@Override
		public void run() {
		}

	}

	/**
	 * 使用handler进行接口回调
	 * 
	 * @param key
	 *            接口的标识，我们这里根据不同的接口用不同的不同的标识
	 * @param resultMeg
	 *            接口数据信息
	 * @param handler
	 *            本程序使用统一的回调handler
	 * @param context
	 *            上下文
	 * @param baseMessage
	 *            请求地址，用于缓存
	 * @param cacheMethod
	 * @param isRefresh
	 * @param item
	 *            请求内容，用于缓存
	 */
	public void parse(int key, Object resultMeg, Handler handler,
			Context context, String baseMessage, int cacheMethod,
			boolean isRefresh, String item, boolean isFromCache, String userId) {
		// The helpers read these fields instead of taking parameters, so they must be set before
		// the switch. A second parse call on the same instance replaces them, along with
		// parseResponse1.
		this.cacheMethod = cacheMethod;
		this.isFromCache = isFromCache;
		this.url = baseMessage;
		this.body = item;
		this.userId = userId;
		// The key chooses the body class for parsing. Keys whose responses share one shape share a
		// case; for example 2604 and 2612 both parse as ReservationDepartList.
		switch (key) {
		// Keys 1 and 9 fall straight through to break. No message is sent and the cache is not
		// touched, so the handler gets no callback for them.
		case 1:
		case 9: {
			break;
		}
		// Keys 2 and 3 parse first and only then start a thread named after the save method. The
		// message has already been sent, and parseResponse1 holds this key's body.
		case 2: {
			getMessageInfo(GongjijinMain.class, key, resultMeg, handler);
			OtherThread localThread19 = new OtherThread(context,
					"saveGongjijinDb");
			localThread19.start();
			break;
		}
		case 3: {
			getMessageInfo(GongjijinDetailMain.class, key, resultMeg, handler);
			OtherThread localThread20 = new OtherThread(context,
					"saveGongjijinDetail");
			localThread20.start();
			break;
		}
		case 10: {
			getMessageInfo(GasEntity.class, key, resultMeg, handler);
			OtherThread localThread45 = new OtherThread(context, "saveGas");
			localThread45.start();
			break;
		}
		case 32: {
			getMessageInfo(AccountMes.class, key, resultMeg, handler);
			break;
		}
		case 33: {
			getMessageInfo(Medical.class, key, resultMeg, handler);
			break;
		}
		// The water entity is parsed and delivered; the started thread is given the name
		// saveWater.
		case 5: {
			getMessageInfo(WaterEntity.class, key, resultMeg, handler);
			new OtherThread(context, "saveWater").start();
			break;
		}
		// Like keys 1 and 9, this group sends nothing and writes no cache.
		case 49:
		case 110:
		case 220:
		case 4097:
		case 4100:
		case 4101: {
			break;
		}
		case 134: {
			getMessageInfo(LicenseEntity.class, key, resultMeg, handler);
			break;
		}
		// These keys are parsed with a null body class but otherwise take the normal
		// cache-and-send path.
		case 135:
		case 136:
		case 137:
		case 138:
		case 139:
		case 140:
		case 141: {
			getMessageInfo(null, key, resultMeg, handler);
			break;
		}
		case 156: {
			getMessageInfo(GasItemList.class, key, resultMeg, handler);
			break;
		}
		// Parses with a null body class and starts a thread named saveSubwaySiteList.
		case 276: {
			getMessageInfo(null, key, resultMeg, handler);
			OtherThread localThread80 = new OtherThread(context,
					"saveSubwaySiteList");
			localThread80.start();
			break;
		}
		case 288:
		case 289:
		case 290:
		case 305: {
			getMessageInfo(null, key, resultMeg, handler);
			break;
		}
		case 306: {
			getMessageInfo(MedicCare.class, key, resultMeg, handler);
			break;
		}
		case 308: {
			getMessageInfo(ConfigList.class, key, resultMeg, handler);
			break;
		}
		case 509: {
			getMessageInfo(WaterAccountList.class, key, resultMeg, handler);
			break;
		}
		case 512: {
			getMessageInfo(PlugVersionList.class, key, resultMeg, handler);
			break;
		}
		case 513: {
			getMessageInfo(WaterDetailList.class, key, resultMeg, handler);
			break;
		}
		case 1024: {
			getMessageInfo(NewParseMyMain.class, key, resultMeg, handler);
			break;
		}
		case 1500: {
			getMessageInfo(NewFundInfoList.class, key, resultMeg, handler);
			break;
		}
		case 1501: {
			getMessageInfo(NewFundTotalEntity.class, key, resultMeg, handler);
			break;
		}
		case 1502: {
			getMessageInfo(NewFundNewInfoEntity.class, key, resultMeg, handler);
			break;
		}
		case 1503:
		case 1504: {
			getMessageInfo(NewLoanEntity.class, key, resultMeg, handler);
			break;
		}
		case 2048: {
			getMessageInfo(FeedbackList.class, key, resultMeg, handler);
			break;
		}
		case 2306: {
			getMessageInfo(HealthRecordBean.class, key, resultMeg, handler);
			break;
		}
		case 2600:
		case 2601: {
			getMessageInfo(ReservationEntity.class, key, resultMeg, handler);
			break;
		}
		case 2603: {
			getMessageInfo(ReservationHostpitalList.class, key, resultMeg, handler);
			break;
		}
		case 2604:
		case 2612: {
			getMessageInfo(ReservationDepartList.class, key, resultMeg, handler);
			break;
		}
		case 2605:
		case 2613: {
			getMessageInfo(ReservationDoctorList.class, key, resultMeg, handler);
			break;
		}
		case 2606:
		case 2810: {
			getMessageInfo(ReservationDoctorHaoList.class, key, resultMeg, handler);
			break;
		}
		case 2607: {
			getMessageInfo(ReservationList.class, key, resultMeg, handler);
			break;
		}
		case 2608: {
			getMessageInfo(ReservationYuYueEntity.class, key, resultMeg, handler);
			break;
		}
		case 2609: {
			getMessageInfo(ReservationYuYueRecordList.class, key, resultMeg, handler);
			break;
		}
		case 2622: {// 权限查询结果
			getMessageInfo(RoleList.class, key, resultMeg, handler);
			break;
		}
		case 2623: {
			getMessageInfo(CityModuleList.class, key, resultMeg, handler);
			break;
		}
		case 2624: {// 获取消息的列表
			getMessageInfo(MsgList.class, key, resultMeg, handler);
			break;
		}
		case 2625: {
			getMessageInfo(UserTuijianList.class, key, resultMeg, handler);
			break;
		}
		case 2703: {
			getMessageInfo(SocialDetailList.class, key, resultMeg, handler);
			break;
		}
		case 2808: {
			getMessageInfo(ReservationTuijianList.class, key, resultMeg, handler);
			break;
		}
		case 2809: {
			getMessageInfo(ReservationClinicList.class, key, resultMeg, handler);
			break;
		}
		case 2811: {
			getMessageInfo(ReservationMemberList.class, key, resultMeg, handler);
			break;
		}
		case 2812: {
			getMessageInfo(ReservationYuYue.class, key, resultMeg, handler);
			break;
		}
		case 2813: {
			getMessageInfo(ReservationYuYueList.class, key, resultMeg, handler);
			break;
		}
		case 2820: {
			getMessageInfo(ReservationNext.class, key, resultMeg, handler);
			break;
		}
		case 2821: {
			getMessageInfo(ReservationTableVersionList.class, key, resultMeg, handler);
			break;
		}
		case 2903: {
			getMessageInfo(SocialPerson.class, key, resultMeg, handler);
			break;
		}
		case 2908: {// 获取登陆历史纪录
			getMessageInfo(LoginHistoryList.class, key, resultMeg, handler);
			break;
		}
		case 2922:
		case 2923:
		case 2937: {
			getMessageInfo(PowerDetailList.class, key, resultMeg, handler);
			break;
		}
		case 2924: {
			getMessageInfo(PowerMessageList.class, key, resultMeg, handler);
			break;
		}
		case 2927: {
			getMessageInfo(PowerMain.class, key, resultMeg, handler);
			break;
		}
		case 2928: {
			getMessageInfo(PowerAccountList.class, key, resultMeg, handler);
			break;
		}
		case 2929: {
			getMessageInfo(PersonInfo.class, key, resultMeg, handler);
			break;
		}
		case 2930: {
			getMessageInfo(UserRealInfo.class, key, resultMeg, handler);
			break;
		}
		case 2933: {
			getMessageInfo(ScanRecordList.class, key, resultMeg, handler);
			break;
		}
		case 2938: {
			getMessageInfo(CompanyList.class, key, resultMeg, handler);
			break;
		}
		case 2940: {
			getMessageInfo(PowerFeePlaceList.class, key, resultMeg, handler);
			break;
		}
		case 2943: {
			getMessageInfo(GasListMain.class, key, resultMeg, handler);
			break;
		}
		case 2944: {
			getMessageInfo(WaterInfoDetail.class, key, resultMeg, handler);
			break;
		}
		case 2946: {
			getMessageInfo(DocReportDetailList.class, key, resultMeg, handler);
			break;
		}
		case 2947: {
			getMessageInfo(EpayUser.class, key, resultMeg, handler);
			break;
		}
		case 2949: {
			getMessageInfo(EpayZFList.class, key, resultMeg, handler);
			break;
		}
		case 2952:
		case 2960: {
			getMessageInfo(EpayTradeList.class, key, resultMeg, handler);
			break;
		}
		case 2955: {
			getMessageInfo(ReservationAutoList.class, key, resultMeg, handler);
			break;
		}
		case 2956: {
			getMessageInfo(ActivityOneList.class, key, resultMeg, handler);
			break;
		}
		case 2973: {
			getMessageInfo(BikeStationList.class, key, resultMeg, handler);
			break;
		}
		case 2982: {
			getMessageInfo(HomeInfo.class, key, resultMeg, handler);
			break;
		}
		case 2983: {
			getMessageInfo(NewPersonInfo.class, key, resultMeg, handler);
			break;
		}
		case 4098: {// 航班动态
			getMessageInfo(FlightDynamicBody.class, key, resultMeg, handler);
			break;
		}
		case 4099:
		case 4102:
		case 4103:
		case 4104: {
			getMessageInfo(null, key, resultMeg, handler);
			break;
		}
		case 4105: {
			// Parses with Object.class as the body type, unlike the neighbouring keys, which pass
			// null.
			getMessageInfo(Object.class, key, resultMeg, handler);
			break;
		}
		case 4112:
		case 4113: {
			getMessageInfo(null, key, resultMeg, handler);
			break;
		}
		case 4114: {
			getMessageInfo(QueryScore.class, key, resultMeg, handler);
			break;
		}
		case 7777: {
			getMessageInfo(SocialList.class, key, resultMeg, handler);
			OtherThread localThread29 = new OtherThread(context,
					"saveSocialList");
			localThread29.start();
			break;
		}
		case 7778:
		case 7779: {
			getMessageInfo(SocialSecurityDetail.class, key, resultMeg, handler);
			OtherThread localThread28 = new OtherThread(context,
					"saveSocialDetail");
			localThread28.start();
			break;
		}
		// Key 8000 saves on the caller's thread, right after the message is sent. saveBikeListDb
		// reads the parseResponse1 that getMessageInfo has just set, and the table is rewritten
		// before parse returns.
		case 8000: {
			getMessageInfo(BikeStationList.class, key, resultMeg, handler);
			// 转储数据库的工作
			saveBikeListDb(context);
			break;
		}
		// WeatherIndexEntity and, further down, UserCiticardEntity are used without an import, so
		// they resolve from this class's own package.
		case 65539: {
			getMessageInfo(WeatherIndexEntity.class, key, resultMeg, handler);
			OtherThread localThread105 = new OtherThread(context,
					"saveIndexWeather");
			localThread105.start();
			break;
		}
		case 100001: {
			getMessageInfo(FundInfoList.class, key, resultMeg, handler);
			OtherThread localThread21 = new OtherThread(context, "saveFundList");
			localThread21.start();
			break;
		}
		case 100002: {
			getMessageInfo(FundNewInfoEntity.class, key, resultMeg, handler);
			OtherThread localThread22 = new OtherThread(context,
					"saveFundEntity");
			localThread22.start();
			break;
		}
		// Three more keys with a null body class and no save step.
		case 1000000:
		case 1000001:
		case 1000002: {
			getMessageInfo(null, key, resultMeg, handler);
			break;
		}
		case 1000003: {
			getMessageInfo(UserCiticardEntity.class, key, resultMeg, handler);
			break;
		}
		case 1000004: {
			getMessageInfo(BloodBankTotalEntity.class, key, resultMeg, handler);
			break;
		}
		case 1000005: {
			getMessageInfo(BloodPointerList.class, key, resultMeg, handler);
			new OtherThread(context, "saveBloodPointDb").start();
			break;
		}
		case 1000008: {
			getMessageInfo(HistoryTodayList.class, key, resultMeg, handler);
			break;
		}
		// Six calendar keys share MyCalendarEntity; 17 and 20–21 use the list types instead.
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 18: {
			getMessageInfo(MyCalendarEntity.class, key, resultMeg, handler);
			break;
		}
		case 17: {
			getMessageInfo(CommCalendarList.class, key, resultMeg, handler);
			break;
		}
		case 20:
		case 21: {
			getMessageInfo(MyCalendarList.class, key, resultMeg, handler);
			break;
		}
		case 22: {
			getMessageInfo(SocialInsuranceMain.class, key, resultMeg, handler);
			OtherThread localThread31 = new OtherThread(context,
					"saveSocialInsuranceMain");
			localThread31.start();
			break;
		}
		// The thread name passed here is "saveSocilaDetail", spelled as the method of that name
		// below, not saveSocialDetail.
		case 23: {
			getMessageInfo(InsuranceDetail.class, key, resultMeg, handler);
			OtherThread localThread32 = new OtherThread(context,
					"saveSocilaDetail");
			localThread32.start();
			break;
		}
		case 24: {
			getMessageInfo(MyTrafficViolationCarParse.class, key, resultMeg, handler);
			OtherThread localThread5 = new OtherThread(context, "saveCarNumDb");
			localThread5.start();
			break;
		}
		case 25: {
			getMessageInfo(MyTrafficViolationListParse.class, key, resultMeg, handler);
			break;
		}
		// Keys 122 to 125 also end without a message or cache write.
		case 122:
		case 123:
		case 124:
		case 125: {
			break;
		}
		case 127:
		case 128:
		case 129:
		case 130:
		case 144:
		case 146: {
			getMessageInfo(null, key, resultMeg, handler);
			break;
		}
		// Key 145 starts a thread named saveBusiness, which is one of the empty save methods
		// below.
		case 145: {
			getMessageInfo(null, key, resultMeg, handler);
			new OtherThread(context, "saveBusiness").start();
			break;
		}
		case 151: {
			getMessageInfo(GasInfoList.class, key, resultMeg, handler);
			break;
		}
		case 152: {
			getMessageInfo(MedicineList.class, key, resultMeg, handler);
			break;
		}
		case 153: {
			getMessageInfo(MediList.class, key, resultMeg, handler);
			break;
		}
		// Keys without a case get the raw response instead of a parsed object. The JSON is
		// reparsed, its "body" object gains a data_type_cache field from getDataType(isFromCache,
		// cacheMethod), and it is serialized again. A response that is not a String or has no
		// "body" object throws here; the error is only printed and the original resultMeg goes on
		// unchanged.
		default:
			try {
				JSONObject temp = new JSONObject((String) resultMeg);
				temp.getJSONObject("body").put(
						"data_type_cache",
						BaseParseResponse1.getDataType(isFromCache,
								cacheMethod));
				resultMeg = temp.toString();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Same cache gate as getMessageInfo, but what is cached and sent is the string (with
			// the data type added when it could be), not a ParseResponse1.
			if (updateCache(key, resultMeg)) {
				message = handler.obtainMessage(key, resultMeg);
				Bundle bundle = new Bundle();
				bundle.putString("userid", userId);
				bundle.putBoolean("fromcache", isFromCache);
				message.setData(bundle);
				message.sendToTarget();
			} else {
				message = handler.obtainMessage(key, null);
				Bundle bundle = new Bundle();
				bundle.putString("userid", userId);
				bundle.putBoolean("fromcache", isFromCache);
				message.setData(bundle);
				message.sendToTarget();
			}
			// Printed for every key handled by the default branch.
			System.out.println("走这");
			break;
		}
	}

	/**
	 * Keeps one row per water account. Rows whose account column equals the new entity's account
	 * are deleted, then the new entity is inserted. A body of another type fails the cast, and the
	 * error is only printed.
	 */
	public void saveWater(Context context) {
		try {
			if (parseResponse1 != null) {
				WaterEntity water = (WaterEntity) parseResponse1.getBody();
				Dao waterDao = DataUtil.GetInstance().getDao(context,
						WaterEntity.class);
				Map<String, Object> fieldValues = new HashMap<String, Object>();
				fieldValues.put("account", water.getAccount());
				// queryForFieldValues matches rows whose column "account" equals the value, so an
				// account with no stored row takes the plain create branch.
				List list = waterDao.queryForFieldValues(fieldValues);
				if (list != null && list.size() > 0) {
					waterDao.delete(list);
					waterDao.create(water);
				} else {
					waterDao.create(water);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same per-account replace as saveWater, applied to the gas table with a GasEntity body.
	 */
	public void saveGas(Context context) {
		try {
			if (parseResponse1 != null) {
				GasEntity gas = (GasEntity) parseResponse1.getBody();
				Dao gasDao = DataUtil.GetInstance().getDao(context,
						GasEntity.class);
				Map<String, Object> fieldValues = new HashMap<String, Object>();
				fieldValues.put("account", gas.getAccount());
				List list = gasDao.queryForFieldValues(fieldValues);
				if (list != null && list.size() > 0) {
					gasDao.delete(list);
					gasDao.create(gas);
				} else {
					gasDao.create(gas);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the whole CarNum table for every user, then inserts each car from the parsed result.
	 * parseResponse1 is not null-checked; a null result or null car list throws after or before
	 * the delete and is only printed. If getCarNums returns null, the table is left empty.
	 */
	public void saveCarNumDb(Context context) {
		try {
			MyTrafficViolationCarParse parse = (MyTrafficViolationCarParse) parseResponse1
					.getBody();
			Dao carDao = DataUtil.GetInstance().getDao(context, CarNum.class);
			carDao.delete(carDao.queryForAll());
			List<CarNum> result = parse.getCarNums();

			int size = result.size();
			for (int i = 0; i < size; i++) {
				carDao.create(result.get(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same clear-and-refill as saveCarNumDb, for MedicalEntity rows from Medical.getMedis().
	 */
	public void saveMedicalDb(Context context) {
		try {
			Medical parse = (Medical) parseResponse1.getBody();
			Dao carDao = DataUtil.GetInstance().getDao(context,
					MedicalEntity.class);
			carDao.delete(carDao.queryForAll());
			List<MedicalEntity> result = parse.getMedis();

			int size = result.size();
			for (int i = 0; i < size; i++) {
				carDao.create(result.get(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The table is cleared before the body is even read. If the cast or getCarNums fails, the
	 * stored violations stay deleted and nothing replaces them.
	 */
	public void saveTrafficViolationDb(Context context) {
		try {
			Dao carDao = DataUtil.GetInstance().getTrafficDao(context);
			carDao.delete(carDao.queryForAll());
			MyTrafficViolationListParse parse = (MyTrafficViolationListParse) parseResponse1
					.getBody();
			List result = parse.getCarNums();
			int size = result.size();
			for (int i = 0; i < size; i++) {
				carDao.create(result.get(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns quietly when nothing has been parsed. The user comes from
	 * IpApplication.getUserId_2(), not from the userId field set by parse.
	 */
	public void saveHomeInfo(Context context) {
		try {
			if (parseResponse1 == null) {
				return;
			}
			String user = IpApplication.getInstance().getUserId_2();
			Dao homeDao = DataUtil.GetInstance().getHomeDao(context);
			Dao capDao = DataUtil.GetInstance().getHelper(context)
					.getDao(FeeEntity.class);
			Dao familyDao = DataUtil.GetInstance().getHelper(context)
					.getDao(HomeFamilyEntity.class);
			HomeListEntity body = (HomeListEntity) parseResponse1.getBody();
			List<HomeEntity> homes = body.getHomes();
			// Home and family rows are deleted only for this user, but the FeeEntity delete below
			// clears the table for all users.
			homeDao.delete(homeDao.queryBuilder().where().eq("_user", user)
					.query());
			capDao.delete(capDao.queryForAll());
			familyDao.delete(familyDao.queryBuilder().where().eq("_user", user)
					.query());

			// Each home is stored with the user on both the entity and its nested home. Each of
			// its electricity entries becomes a FeeEntity carrying the home's family id, the user
			// and type 2. For example, two homes where the first has three electricity entries
			// give two home rows and three fee rows, all with the first home's family id.
			for (int i = 0; i < homes.size(); i++) {
				String familyId = homes.get(i).getHome().getFamilyId();
				HomeEntity ee = homes.get(i);
				ee.getHome().set_user(user);
				ee.set_user(user);
				homeDao.create(ee);
				for (int j = 0; j < homes.get(i).getElectricitys().size(); j++) {
					FeeEntity feeEntity = homes.get(i).getElectricitys().get(j);
					feeEntity.setFamilyId(familyId);
					feeEntity.set_user(user);
					feeEntity.setType(2);
					capDao.create(feeEntity);
				}
			}
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the user's GongjijinMain row and then its FundBaseInfo row, deleting each before
	 * inserting. If getFundBaseInfo returns null, the main row is already saved but the old base
	 * info has been deleted, so the user is left with none.
	 */
	public void saveGongjijinDb(Context context) {
		try {
			String user = IpApplication.getInstance().getUserId_2();

			GongjijinMain gongjijinMain = (GongjijinMain) parseResponse1
					.getBody();
			Dao gongjijinDao = DataUtil.GetInstance().getDao(context,
					GongjijinMain.class);
			// 删除旧的数据 进行更新
			gongjijinDao.delete(gongjijinDao.queryBuilder().where()
					.eq("_user", user).query());

			gongjijinMain.set_user(user);
			gongjijinDao.create(gongjijinMain);

			Dao fundBaseInfoDao = DataUtil.GetInstance().getDao(context,
					FundBaseInfo.class);
			FundBaseInfo fundBaseInfo = gongjijinMain.getFundBaseInfo();
			// 删除旧的数据 进行更新
			fundBaseInfoDao.delete(fundBaseInfoDao.queryBuilder().where()
					.eq("_user", user).query());
			fundBaseInfo.set_user(user);
			fundBaseInfoDao.create(fundBaseInfo);

		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the user's GongjijinDetailItem rows and inserts each fund item from the body, tagged
	 * with the user. A null item list throws after the delete, which leaves the user with no
	 * detail rows.
	 */
	public void saveGongjijinDetail(Context context) {
		try {
			String user = IpApplication.getInstance().getUserId_2();

			GongjijinDetailMain gongjijinDetail = (GongjijinDetailMain) parseResponse1
					.getBody();

			Dao gongjijinDetailDao = DataUtil.GetInstance().getDao(context,
					GongjijinDetailItem.class);
			List<GongjijinDetailItem> detailItems = gongjijinDetail.getFunds();

			// 删除旧的数据 进行更新
			gongjijinDetailDao.delete(gongjijinDetailDao.queryBuilder().where()
					.eq("_user", user).query());
			for (int i = 0; i < detailItems.size(); i++) {
				GongjijinDetailItem item = detailItems.get(i);
				item.set_user(user);
				gongjijinDetailDao.create(item);
			}

		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the user's SocialInsuranceMain row, then the user's SocialItem rows. All five items
	 * are tagged before any is inserted, so if any of the five getters returns null, the exception
	 * comes after the delete and no item is stored.
	 */
	public void saveSocialInsuranceMain(Context context) {
		try {
			String user = IpApplication.getInstance().getUserId_2();

			SocialInsuranceMain socialInsuranceMain = (SocialInsuranceMain) parseResponse1
					.getBody();
			Dao socialDao = DataUtil.GetInstance().getDao(context,
					SocialInsuranceMain.class);
			// 删除旧的数据 进行更新
			socialDao.delete(socialDao.queryBuilder().where()
					.eq("_user", user).query());
			socialInsuranceMain.set_user(user);
			socialDao.create(socialInsuranceMain);

			Dao itemDao = DataUtil.GetInstance().getDao(context,
					SocialItem.class);
			itemDao.delete(itemDao.queryBuilder().where().eq("_user", user)
					.query());
			SocialItem pension = socialInsuranceMain.getPension();
			pension.set_user(user);
			SocialItem medical = socialInsuranceMain.getMedical();
			medical.set_user(user);
			SocialItem unemployment = socialInsuranceMain.getUnemployment();
			unemployment.set_user(user);
			SocialItem injury = socialInsuranceMain.getInjury();
			injury.set_user(user);
			SocialItem bear = socialInsuranceMain.getBear();
			bear.set_user(user);
			// Inserted in a fixed order (pension, medical, unemployment, injury, bear), one row
			// each per user.
			itemDao.create(pension);
			itemDao.create(medical);
			itemDao.create(unemployment);
			itemDao.create(injury);
			itemDao.create(bear);

		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the detail row, then its input list, then its output list with each output's data
	 * object. Each of the four tables is first cleared for this user. Null or empty input and
	 * output lists leave those tables empty for the user.
	 */
	public void saveSocilaDetail(Context context) {
		try {
			String user = IpApplication.getInstance().getUserId_2();

			InsuranceDetail detail = (InsuranceDetail) parseResponse1.getBody();
			Dao detailDao = DataUtil.GetInstance().getDao(context,
					InsuranceDetail.class);
			detailDao.delete(detailDao.queryBuilder().where()
					.eq("_user", user).query());
			detail.set_user(user);
			detailDao.create(detail);

			// 存储input数据
			Dao inputDao = DataUtil.GetInstance().getDao(context,
					InsuranceInput.class);
			inputDao.delete(inputDao.queryBuilder().where().eq("_user", user)
					.query());
			if (detail.getInput() != null && detail.getInput().size() != 0) {
				for (int i = 0; i < detail.getInput().size(); i++) {
					InsuranceInput in = detail.getInput().get(i);
					in.set_user(user);
					inputDao.create(in);
				}
			}

			// 存储output数据
			Dao outputDao = DataUtil.GetInstance().getDao(context,
					InsuranceOutput.class);
			outputDao.delete(outputDao.queryBuilder().where()
					.eq("_user", user).query());
			Dao dataDao = DataUtil.GetInstance().getDao(context,
					InsuranceOutputData.class);
			dataDao.delete(dataDao.queryBuilder().where().eq("_user", user)
					.query());
			if (detail.getOutput() != null && detail.getOutput().size() != 0) {
				for (int i = 0; i < detail.getOutput().size(); i++) {
					InsuranceOutput out = detail.getOutput().get(i);
					out.set_user(user);
					outputDao.create(out);
					// Every output must carry a data object. A null one throws after that output
					// is inserted, and the remaining outputs are skipped.
					InsuranceOutputData data = detail.getOutput().get(i)
							.getData();
					data.set_user(user);
					dataDao.create(data);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the list row for the user, then clears the user's FundNewInfoEntity and
	 * GongjijinDetailItem rows. Each info entry is written as a new entity whose text fields are
	 * passed through AesUtil.encrypt with the same fixed key string. The ID is copied without
	 * encryption so the row keeps its identity.
	 */
	public void saveFundList(Context context) {
		try {
			String user = IpApplication.getInstance().getUserId_2();

			FundInfoList list = (FundInfoList) parseResponse1.getBody();

			Dao infoListDao = DataUtil.GetInstance().getDao(context,
					FundInfoList.class);
			infoListDao.delete(infoListDao.queryBuilder().where()
					.eq("_user", user).query());
			list.set_user(user);
			infoListDao.create(list);

			Dao infoDao = DataUtil.GetInstance().getDao(context,
					FundNewInfoEntity.class);
			infoDao.delete(infoDao.queryBuilder().where().eq("_user", user)
					.query());

			Dao fundListDao = DataUtil.GetInstance().getDao(context,
					GongjijinDetailItem.class);
			fundListDao.delete(fundListDao.queryBuilder().where()
					.eq("_user", user).query());

			// An empty or missing info list leaves the user with the list row and no info or
			// detail rows, because both deletes have already run.
			List<FundNewInfoEntity> infoEntities = list.getInfoList();
			if ((list != null) && (infoEntities != null) && (infoEntities.size() != 0)) {
				for (int i = 0; i < infoEntities.size(); i++) {
					FundNewInfoEntity info = infoEntities.get(i);
					FundNewInfoEntity entity = new FundNewInfoEntity();
					entity.set_user(user);
					entity.setAddr(AesUtil.encrypt(info.getAddr(), "dbkey"));
					entity.setBindingId(AesUtil.encrypt(info.getBindingId(),
							"dbkey"));
					entity.setCreateDate(AesUtil.encrypt(info.getCreateDate(),
							"dbkey"));
					entity.setCurrentBalance(AesUtil.encrypt(
							info.getCurrentBalance(), "dbkey"));
					entity.setFundId(AesUtil.encrypt(info.getFundId(), "dbkey"));
					entity.setGender(AesUtil.encrypt(info.getGender(), "dbkey"));
					entity.setIdNumber(AesUtil
							.encrypt(info.getIdNumber(), "dbkey"));
					entity.setIscurr(AesUtil.encrypt(info.getIscurr(), "dbkey"));
					entity.setLastPaymentDate(AesUtil.encrypt(
							info.getLastPaymentDate(), "dbkey"));
					entity.setPassword(AesUtil.encrypt(info.getPassword(),
							"dbkey"));
					entity.setPayment(AesUtil.encrypt(info.getPayment(), "dbkey"));
					entity.setProportion(AesUtil.encrypt(info.getProportion(),
							"dbkey"));
					entity.setReturnflag(AesUtil.encrypt(info.getReturnflag(),
							"dbkey"));
					entity.setReturnMsg(AesUtil.encrypt(info.getReturnMsg(),
							"dbkey"));
					entity.setStatus(AesUtil.encrypt(info.getStatus(), "dbkey"));
					entity.setUserName(AesUtil.encrypt(info.getUserName(),
							"dbkey"));
					entity.setID(info.getID());
					infoDao.create(entity);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores one FundNewInfoEntity for the user, with each text field encrypted the same way as in
	 * saveFundList and the ID copied as is. It then rebuilds the user's fund detail rows from
	 * entity.getFundList().
	 */
	public void saveFundEntity(Context context) {
		try {
			String user = IpApplication.getInstance().getUserId_2();

			FundNewInfoEntity entity = (FundNewInfoEntity) parseResponse1
					.getBody();

			Dao infoDao = DataUtil.GetInstance().getDao(context,
					FundNewInfoEntity.class);
			infoDao.delete(infoDao.queryBuilder().where().eq("_user", user)
					.query());
			FundNewInfoEntity info = new FundNewInfoEntity();
			info.set_user(user);
			info.setAddr(AesUtil.encrypt(entity.getAddr(), "dbkey"));
			info.setBindingId(AesUtil.encrypt(entity.getBindingId(), "dbkey"));
			info.setCreateDate(AesUtil.encrypt(entity.getCreateDate(), "dbkey"));
			info.setCurrentBalance(AesUtil.encrypt(entity.getCurrentBalance(),
					"dbkey"));
			info.setFundId(AesUtil.encrypt(entity.getFundId(), "dbkey"));
			info.setGender(AesUtil.encrypt(entity.getGender(), "dbkey"));
			info.setIdNumber(AesUtil.encrypt(entity.getIdNumber(), "dbkey"));
			info.setIscurr(AesUtil.encrypt(entity.getIscurr(), "dbkey"));
			info.setLastPaymentDate(AesUtil.encrypt(
					entity.getLastPaymentDate(), "dbkey"));
			info.setPassword(AesUtil.encrypt(entity.getPassword(), "dbkey"));
			info.setPayment(AesUtil.encrypt(entity.getPayment(), "dbkey"));
			info.setProportion(AesUtil.encrypt(entity.getProportion(), "dbkey"));
			info.setReturnflag(AesUtil.encrypt(entity.getReturnflag(), "dbkey"));
			info.setReturnMsg(AesUtil.encrypt(entity.getReturnMsg(), "dbkey"));
			info.setStatus(AesUtil.encrypt(entity.getStatus(), "dbkey"));
			info.setUserName(AesUtil.encrypt(entity.getUserName(), "dbkey"));
			info.setID(entity.getID());
			infoDao.create(info);

			Dao fundListDao = DataUtil.GetInstance().getDao(context,
					GongjijinDetailItem.class);
			fundListDao.delete(fundListDao.queryBuilder().where()
					.eq("_user", user).query());

			// The user's detail rows are already deleted, so a missing or empty fund list ends
			// with no detail rows for this user.
			List<GongjijinDetailItem> infos = entity.getFundList();
			if ((infos == null) || (infos.size() == 0)) {
				return;
			}
			// Each item becomes a new GongjijinDetailItem whose text fields are encrypted and
			// whose ID is copied, so the stored values differ from the parsed ones except for ID.
			for (int i = 0; i < infos.size(); i++) {
				GongjijinDetailItem item = infos.get(i);
				GongjijinDetailItem gongjijinDetailItem = new GongjijinDetailItem();
				gongjijinDetailItem.set_user(user);
				gongjijinDetailItem.setAmount(AesUtil.encrypt(item.getAmount(),
						"dbkey"));
				gongjijinDetailItem.setBalance(AesUtil.encrypt(
						item.getBalance(), "dbkey"));
				gongjijinDetailItem.setBizInfo(AesUtil.encrypt(
						item.getBizInfo(), "dbkey"));
				gongjijinDetailItem.setBizType(AesUtil.encrypt(
						item.getBizType(), "dbkey"));
				gongjijinDetailItem.setCreateDate(AesUtil.encrypt(
						item.getCreateDate(), "dbkey"));
				gongjijinDetailItem.setTransactionDate(AesUtil.encrypt(
						item.getTransactionDate(), "dbkey"));
				gongjijinDetailItem.setUnit(AesUtil
						.encrypt(item.getUnit(), "dbkey"));
				gongjijinDetailItem.setUnitAccount(AesUtil.encrypt(
						item.getUnitAccount(), "dbkey"));
				gongjijinDetailItem.setID(item.getID());

				fundListDao.create(gongjijinDetailItem);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the list row for the user, then each SocialSecurityDetail with its entity, in-detail
	 * and out-detail children. The list row is written before the emptiness check, so an empty
	 * info list returns early with the older detail and child rows still in place.
	 */
	public void saveSocialList(Context context) {
		try {
			String user = IpApplication.getInstance().getUserId_2();

			SocialList list = (SocialList) parseResponse1.getBody();
			List<SocialSecurityDetail> infoList = list.getInfoList();
			Dao socialListDao = DataUtil.GetInstance().getDao(context,
					SocialList.class);
			socialListDao.delete(socialListDao.queryBuilder().where()
					.eq("_user", user).query());
			list.set_user(user);
			socialListDao.create(list);

			if ((list == null) || (infoList == null) || (infoList.size() <= 0))
				return;
			for (int i = 0; i < infoList.size(); i++) {
				SocialSecurityDetail detail = infoList
						.get(i);

				// 社保基本需人信息
				Dao socialSecurityDetailDao = DataUtil.GetInstance().getDao(
						context, SocialSecurityDetail.class);
				// The user's old rows are deleted only on the first pass. Rows from every detail
				// in this list then build up side by side; for example, three details with two
				// entities each leave three detail rows and six entity rows.
				if (i == 0)
				socialSecurityDetailDao.delete(socialSecurityDetailDao
						.queryBuilder().where().eq("_user", user).query());

				detail.set_user(user);
				socialSecurityDetailDao.create(detail);

				Dao socialSecurityNewEntityDao = DataUtil.GetInstance().getDao(
						context, SocialSecurityNewEntity.class);
				if (i == 0)
				socialSecurityNewEntityDao.delete(socialSecurityNewEntityDao
						.queryBuilder().where().eq("_user", user).query());
				List<SocialSecurityNewEntity> socialSecurityEntity = detail.getSocialSecurityEntity();
				// detail is already used before this check, so only the null and empty checks on
				// the child list can change the outcome here.
				if ((null != detail) && (socialSecurityEntity != null)
						&& (socialSecurityEntity.size() != 0)) {
					for (int j = 0; j < socialSecurityEntity.size(); j++) {
						SocialSecurityNewEntity socialSecurityNewEntity = socialSecurityEntity.get(j);
						socialSecurityNewEntity.set_user(user);
						socialSecurityNewEntityDao
								.create(socialSecurityNewEntity);
					}
				}

				Dao socialSecurityInDetailDao = DataUtil.GetInstance().getDao(
						context, SocialSecurityInDetail.class);
				if (i == 0)
				socialSecurityInDetailDao.delete(socialSecurityInDetailDao
						.queryBuilder().where().eq("_user", user).query());
				List<SocialSecurityInDetail> socialSecurityInList = detail.getSocialSecurityInList();
				if ((null != detail) && (socialSecurityInList != null)
						&& (socialSecurityInList.size() != 0)) {
					for (int j = 0; j < socialSecurityInList.size(); j++) {
						SocialSecurityInDetail socialSecurityInDetail = socialSecurityInList.get(j);
						socialSecurityInDetail.set_user(user);
						socialSecurityInDetailDao.create(socialSecurityInDetail);
					}
				}

				Dao socialSecurityOutDetailDao = DataUtil.GetInstance().getDao(
						context, SocialSecurityOutDetail.class);
				if (i == 0)
				socialSecurityOutDetailDao.delete(socialSecurityOutDetailDao
						.queryBuilder().where().eq("_user", user).query());
				List<SocialSecurityOutDetail> socialSecurityOutList = detail.getSocialSecurityOutList();
				if ((null != detail) && (socialSecurityOutList != null)
						&& (socialSecurityOutList.size() != 0)) {
					for (int j = 0; j < socialSecurityOutList.size(); j++) {
						SocialSecurityOutDetail socialSecurityOutDetail = socialSecurityOutList.get(j);
						socialSecurityOutDetail.set_user(user);
						socialSecurityOutDetailDao
								.create(socialSecurityOutDetail);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Single-detail form of the loop in saveSocialList: deletes the user's rows in all four tables
	 * without a first-pass condition, then inserts the detail and whichever child lists are
	 * non-empty.
	 */
	public void saveSocialDetail(Context context) {
		try {
			String user = IpApplication.getInstance().getUserId_2();

			SocialSecurityDetail detail = (SocialSecurityDetail) parseResponse1
					.getBody();

			// 社保基本需人信息
			Dao socialSecurityDetailDao = DataUtil.GetInstance().getDao(
					context, SocialSecurityDetail.class);
			socialSecurityDetailDao.delete(socialSecurityDetailDao
					.queryBuilder().where().eq("_user", user).query());
			detail.set_user(user);
			socialSecurityDetailDao.create(detail);

			Dao socialSecurityNewEntityDao = DataUtil.GetInstance().getDao(
					context, SocialSecurityNewEntity.class);
			socialSecurityNewEntityDao.delete(socialSecurityNewEntityDao
					.queryBuilder().where().eq("_user", user).query());
			List<SocialSecurityNewEntity> socialSecurityEntity = detail.getSocialSecurityEntity();
			if ((null != detail) && (socialSecurityEntity != null)
					&& (socialSecurityEntity.size() != 0)) {
				for (int j = 0; j < socialSecurityEntity.size(); j++) {
					SocialSecurityNewEntity socialSecurityNewEntity = socialSecurityEntity.get(j);
					socialSecurityNewEntity.set_user(user);
					socialSecurityNewEntityDao
							.create(socialSecurityNewEntity);
				}
			}

			Dao socialSecurityInDetailDao = DataUtil.GetInstance().getDao(
					context, SocialSecurityInDetail.class);
			socialSecurityInDetailDao.delete(socialSecurityInDetailDao
					.queryBuilder().where().eq("_user", user).query());
			List<SocialSecurityInDetail> socialSecurityInList = detail.getSocialSecurityInList();
			if ((null != detail) && (socialSecurityInList != null)
					&& (socialSecurityInList.size() != 0)) {
				for (int j = 0; j < socialSecurityInList.size(); j++) {
					SocialSecurityInDetail socialSecurityInDetail = socialSecurityInList.get(j);
					socialSecurityInDetail.set_user(user);
					socialSecurityInDetailDao.create(socialSecurityInDetail);
				}
			}

			Dao socialSecurityOutDetailDao = DataUtil.GetInstance().getDao(
					context, SocialSecurityOutDetail.class);
			socialSecurityOutDetailDao.delete(socialSecurityOutDetailDao
					.queryBuilder().where().eq("_user", user).query());
			List<SocialSecurityOutDetail> socialSecurityOutList = detail.getSocialSecurityOutList();
			if ((null != detail) && (socialSecurityOutList != null)
					&& (socialSecurityOutList.size() != 0)) {
				for (int j = 0; j < socialSecurityOutList.size(); j++) {
					SocialSecurityOutDetail socialSecurityOutDetail = socialSecurityOutList.get(j);
					socialSecurityOutDetail.set_user(user);
					socialSecurityOutDetailDao
							.create(socialSecurityOutDetail);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps at most one weather index row: the table is cleared for everyone, then the parsed
	 * entity is created or updated.
	 */
	public void saveIndexWeather(Context context) {
		try {
			WeatherIndexEntity weather = (WeatherIndexEntity) parseResponse1
					.getBody();
			Dao weatherIndexEntityDao = DataUtil.GetInstance().getDao(context,
					WeatherIndexEntity.class);
			weatherIndexEntityDao.delete(weatherIndexEntityDao.queryForAll());
			weatherIndexEntityDao.createOrUpdate(weather);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 转储附近站点列表
	 * 
	 * @param context
	 */
	public void saveBikeListDb(Context context) {
		try {
			BikeStationList parse = (BikeStationList) parseResponse1.getBody();
			Dao carDao = DataUtil.GetInstance().getDao(context,
					BikeStationEntity.class);
			carDao.delete(carDao.queryForAll());
			List<BikeStationEntity> result = parse.getBicycleEntities();

			int size = result.size();
			for (int i = 0; i < size; i++) {
				carDao.create(result.get(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same clear-and-refill as saveBikeListDb, for BloodBcpEntity rows from
	 * BloodPointerList.getBloodBcpEntityList().
	 */
	public void saveBloodPointDb(Context context) {
		try {
			BloodPointerList parse = (BloodPointerList) parseResponse1.getBody();
			Dao bloodDao = DataUtil.GetInstance().getDao(context,
					BloodBcpEntity.class);
			bloodDao.delete(bloodDao.queryForAll());
			List<BloodBcpEntity> result = parse.getBloodBcpEntityList();

			int size = result.size();
			for (int i = 0; i < size; i++) {
				bloodDao.create(result.get(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveBusiness(Context context) {

	}

	public void saveSubwayLineList(Context context) {

	}

	public void saveSubwaySiteList(Context context) {

	}

	public void saveSubwaySiteExitList(Context context) {

	}

}
