/*
 * Stores the reservation feature's hospital, department and department-type lists in a local
 * SQLite database, reads them back as model objects, and keeps a key/value cache table alongside
 * them. The query and write methods open their own connection from the helper and close it before
 * they return, so no connection is kept between calls. A version table holds two values for each
 * data kind: the server's version and the version that was loaded locally. updateVersionFromNet
 * writes the server value; the bulk loaders replace a table's rows and then call
 * finishUpdateTable, which copies the server value into the local one. isTableHasNewVersion
 * compares the two values. The queries turn their cursors into objects through the shared
 * copy*FromCursor mappers.
 */
package com.talrolia.intelligenceportal.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDepart;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDepartType;
import com.talrolia.intelligenceportal.model.newreservation.ReservationHospital;
import com.talrolia.intelligenceportal.model.newreservation.ReservationTableVersion;
import com.talrolia.intelligenceportal.net.Cache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReservationDataService {
	
	/*
	 * 表名
	 */
	
	public static final String SPLIT="S-@-P-@-L-@-I-@-T";
	public static final String SPLIT_ITEM="###";
	/**
	 * These three keys are the TABLENAME values stored in the version table, and also the type
	 * argument accepted by the bulk loaders.
	 */
	public static final String TABLENAME_HOSPITAL="hospital";
	public static final String TABLENAME_DEPART="depart";
	public static final String TABLENAME_DEPARTTYPE="departType";
	/**
	 * The SQLite table names are assigned in the constructor and concatenated into SQL text. Some
	 * queries below write the same names inline instead of using these fields.
	 */
	private String tableHospital;
	private String tableDepartment;
	private String tableDepartmentType;
	private String tableTableVersion;
	private String tableCache;
	
	/**
	 * Supplies every connection used here; each method asks it for a fresh database and closes
	 * that database when done.
	 */
	private ReservationDataHelper dbOpenHelper;
	private SQLiteDatabase readAbleDatabase;
	/**
	 * Start timestamp in milliseconds, set by insertDataFromSqlString and used only to log how
	 * long a load took.
	 */
	long time;
	
	public ReservationDataService(Context context){
		dbOpenHelper=new ReservationDataHelper(context);
		
		tableHospital="T_ZNMH_HOSPITAL";
		tableDepartment="T_ZNMH_HOSPITAL_DEPART";
		tableDepartmentType="T_ZNMH_HOS_DEPART_TYPE";
		tableTableVersion="T_ZNMH_RESERVATION_TBLVERSION";
		tableCache="CACHE";
	}
	
	/**
	 * Advances the cursor from its current position, so a freshly queried cursor yields every row.
	 * Each column is looked up by name, and HOSSEQUE is the only one read as an int. The caller
	 * still owns the cursor and must close it.
	 */
	public List<ReservationHospital> copyHospitalFromCursor(Cursor c){
		List<ReservationHospital> result = new ArrayList<ReservationHospital>();
        // 循环遍历这个db对象,取出数据
        while (c.moveToNext()) {
        	ReservationHospital item=new ReservationHospital();
            String id = c.getString(c.getColumnIndex("ID"));
            String hosCode = c.getString(c.getColumnIndex("HOSCODE"));
            String hosName = c.getString(c.getColumnIndex("HOSNAME"));
            String hosType=c.getString(c.getColumnIndex("HOSTYPE"));
            String hosTraffic=c.getString(c.getColumnIndex("HOSTRAFFIC"));
            String hosFlag=c.getString(c.getColumnIndex("HOSFLAG"));
            String forcePay=c.getString(c.getColumnIndex("FORCEPAY"));
            String fetchTime=c.getString(c.getColumnIndex("FETCHTIME"));
            String imgUrl=c.getString(c.getColumnIndex("IMGURL"));
            String supplyTime=c.getString(c.getColumnIndex("SUPPLYTIME"));
            String stopTime=c.getString(c.getColumnIndex("STOPTIME"));
            String resCycle=c.getString(c.getColumnIndex("RESCYCLE"));
            String cancelTime=c.getString(c.getColumnIndex("CANCELTIME"));
            String longitude=c.getString(c.getColumnIndex("LONGITUDE"));
            String latitude=c.getString(c.getColumnIndex("LATITUDE"));
            int hosSeque=c.getInt(c.getColumnIndex("HOSSEQUE"));
            String isSeg=c.getString(c.getColumnIndex("ISSEG"));
            
            item.setId(id);
            item.setHosCode(hosCode);
            item.setHosName(hosName);
            item.setForcePay(forcePay);
            item.setImgUrl(imgUrl);
            item.setHosType(hosType);
            item.setHosTraffic(hosTraffic);
            item.setHosFlag(hosFlag);
            item.setSupplyTime(supplyTime);
            item.setResCycle(resCycle);
            item.setStopTime(stopTime);
            item.setCancelTime(cancelTime);
            item.setFetchTime(fetchTime);
            item.setLongitude(longitude);
            item.setLatitude(latitude);
            item.setHosSeque(hosSeque);
            item.setIsSeg(isSeg);
            result.add(item);
        }
        return result;
	}
	
/**
 * Maps each remaining cursor row to a department, reading columns by name. When a query joins
 * several tables, the values come from whichever column getColumnIndex matches for a repeated
 * name.
 */
public List<ReservationDepart> copyDepartFromCursor(Cursor c){
	List<ReservationDepart> result = new ArrayList<ReservationDepart>();
    // 循环遍历这个db对象,取出数据
    while (c.moveToNext()) {
    	ReservationDepart item=new ReservationDepart();
        
        String id = c.getString(c.getColumnIndex("ID"));
        String hosCode = c.getString(c.getColumnIndex("HOSCODE"));
        String hosName = c.getString(c.getColumnIndex("HOSNAME"));
        String hosFlag = c.getString(c.getColumnIndex("HOSFLAG"));
        String depId=c.getString(c.getColumnIndex("DEPID"));
        String depName=c.getString(c.getColumnIndex("DEPNAME"));
        String iszj=c.getString(c.getColumnIndex("ISZJ"));
        String iszk=c.getString(c.getColumnIndex("ISZK"));
        String depType=c.getString(c.getColumnIndex("DEPTYPE"));
        String depTypeName=c.getString(c.getColumnIndex("DEPTYPENAME"));
        int depSeque=c.getInt(c.getColumnIndex("DEPSEQUE"));
        
        item.setHosCode(hosCode);
        item.setHosName(hosName);
        item.setHosFlag(hosFlag);
        item.setDepId(depId);
        item.setDepName(depName);
        item.setIsZj(iszj);
        item.setIsZk(iszk);
        item.setDepType(depType);
        item.setDepTypeName(depTypeName);
        item.setDepSeque(depSeque);
        
        result.add(item);
    }
    return result;
}

/**
 * Same row-by-row mapping for department types; every column, including the audit fields, is read
 * as text.
 */
public List<ReservationDepartType> copyDepartTypeFromCursor(Cursor c){
	List<ReservationDepartType> result=new ArrayList<ReservationDepartType>();
	while (c.moveToNext()) {
		ReservationDepartType item=new ReservationDepartType();
		
		String id = c.getString(c.getColumnIndex("ID"));
		String createTime = c.getString(c.getColumnIndex("CREATETIME"));
		String upateTime = c.getString(c.getColumnIndex("UPATETIME"));
		String createUser = c.getString(c.getColumnIndex("CREATE_USER"));
		String updateUser = c.getString(c.getColumnIndex("UPDATE_USER"));
		String delFlag = c.getString(c.getColumnIndex("DELFLAG"));
		String depType = c.getString(c.getColumnIndex("DEPTYPE"));
		String deptypeName = c.getString(c.getColumnIndex("DEPTYPENAME"));
		
		item.setId(id);
		item.setCreateTime(createTime);
		item.setUpateTime(upateTime);
		item.setCreate_user(createUser);
		item.setUpdate_user(updateUser);
		item.setDelFlag(delFlag);
		item.setDepType(depType);
		item.setDeptypeName(deptypeName);
		result.add(item);
	}
	return result;
}

/**
 * The cache table uses lower-case column names. time holds the epoch milliseconds written by
 * createOrUpdateCache.
 */
public List<Cache> copyCacheFromCursor(Cursor c){
	List<Cache> result = new ArrayList<Cache>();
	while (c.moveToNext()) {
		Cache item = new Cache();
		int id = c.getInt(c.getColumnIndex("id"));
		String key = c.getString(c.getColumnIndex("key"));
		String r = c.getString(c.getColumnIndex("result"));
		long time = c.getLong(c.getColumnIndex("time"));
        
        item.setId(id);
        item.setKey(key);
        item.setResult(r);
        item.setTime(time);
        result.add(item);
	}
	return result;
}

/**
 * Maps version-table rows. All five columns are read as text, and the null values of rows that
 * were just created by checkTableVersion pass through unchanged.
 */
public List<ReservationTableVersion> copyTblVersionFromCursor(Cursor c){
	List<ReservationTableVersion> result=new ArrayList<ReservationTableVersion>();
	while (c.moveToNext()) {
		ReservationTableVersion item=new ReservationTableVersion();
		String tableName=c.getString(c.getColumnIndex("TABLENAME"));
		String tableVersion=c.getString(c.getColumnIndex("TABLEVERSION"));
		String localVersion=c.getString(c.getColumnIndex("LOCALVERSION"));
		String checkTime=c.getString(c.getColumnIndex("CHECKTIME"));
		String updateTime=c.getString(c.getColumnIndex("UPDATETIME"));
		
		item.setTableName(tableName);
		item.setTableVersion(tableVersion);
		item.setLocalVersion(localVersion);
		item.setCheckTime(checkTime);
		item.setUpdateTime(updateTime);
		
		result.add(item);
	}
	return result;
}

/**
 * Formats the current moment in the default time zone as fixed-width 24-hour text with seconds.
 * Because the text is fixed width, values stored in CHECKTIME and UPDATETIME sort in chronological
 * order.
 */
public static String getCurrentTime(){
	 SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	 Date date = Calendar.getInstance().getTime();
	 String result=sdf.format(date);
	 return result;
}

/**
 * Returns every hospital, highest HOSSEQUE first. The list is built before the cursor and database
 * are closed, so it does not depend on either of them.
 */
public List<ReservationHospital> getAllHospital(){
	List<ReservationHospital> result=new ArrayList<ReservationHospital>();
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	Cursor cc=readAbleDatabase.rawQuery("select * from "+ tableHospital+" ORDER BY HOSSEQUE DESC", null);
	result=copyHospitalFromCursor(cc);
	cc.close();
	readAbleDatabase.close();
	return result;
}


/**
 * No ORDER BY is given, so the rows come back in the order SQLite returns them.
 */
public List<ReservationDepart> getAllDepart(){
	List<ReservationDepart> result=new ArrayList<ReservationDepart>();
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	Cursor cc=readAbleDatabase.rawQuery("select * from "+ tableDepartment, null);
	result=copyDepartFromCursor(cc);
	cc.close();
	readAbleDatabase.close();
	return result;
}

public List<ReservationDepartType> getAllDepartTypes(){
	List<ReservationDepartType> result=new ArrayList<ReservationDepartType>();
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	Cursor cc=readAbleDatabase.rawQuery("select * from "+ tableDepartmentType, null);
	result=copyDepartTypeFromCursor(cc);
	cc.close();
	readAbleDatabase.close();
	return result;
}

/**
 * count(*) always yields exactly one row, so moveToFirst followed by getInt(0) reads the total; an
 * empty table gives 0.
 */
public int getHospitalCount(){
	int result=0;
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	Cursor cc=readAbleDatabase.rawQuery("SELECT count(*) FROM "+ tableHospital, null);
	cc.moveToFirst();
	result=cc.getInt(0);
	cc.close();
	readAbleDatabase.close();
	return result;
}

public int getDepartCount(){
	int result=0;
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	Cursor cc=readAbleDatabase.rawQuery("SELECT count(*) FROM "+ tableDepartment, null);
	cc.moveToFirst();
	result=cc.getInt(0);
	cc.close();
	readAbleDatabase.close();
	return result;
}

public int getDepartTypeCount(){
	int result=0;
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	Cursor cc=readAbleDatabase.rawQuery("SELECT count(*) FROM "+ tableDepartmentType, null);
	cc.moveToFirst();
	result=cc.getInt(0);
	cc.close();
	readAbleDatabase.close();
	return result;
}



/**
 * Returns one department row per department type for a hospital, or across all hospitals when
 * hosCode is null. Departments with an empty DEPTYPE are excluded. Grouping is on the type table's
 * DEPTYPE, so the other columns of each row come from one member of that group, and the groups are
 * ordered by DEPTYPEORDER descending.
 */
public List<ReservationDepart> getDepartByHospitalCodeDistinctDepartType(String hosCode){
	List<ReservationDepart> result=new ArrayList<ReservationDepart>();
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	Cursor cc=null;
	if(hosCode!=null){
		cc=readAbleDatabase.rawQuery("SELECT * FROM"
				+ "(SELECT * FROM T_ZNMH_HOSPITAL_DEPART LEFT  JOIN T_ZNMH_HOS_DEPART_TYPE "
					+ "ON T_ZNMH_HOSPITAL_DEPART.DEPTYPE=T_ZNMH_HOS_DEPART_TYPE.DEPTYPE"
					+" WHERE HOSCODE = ? "+ "AND NOT T_ZNMH_HOSPITAL_DEPART.DEPTYPE ='' GROUP BY T_ZNMH_HOS_DEPART_TYPE.DEPTYPE)"
				+" ORDER BY DEPTYPEORDER DESC",new String[]{hosCode});
		
	}else{
		// Without a hospital code the WHERE clause keeps only the empty-type filter, so no bind
		// arguments are passed.
		cc=readAbleDatabase.rawQuery("SELECT * FROM"
				+ "(SELECT * FROM T_ZNMH_HOSPITAL_DEPART LEFT  JOIN T_ZNMH_HOS_DEPART_TYPE "
					+ "ON T_ZNMH_HOSPITAL_DEPART.DEPTYPE=T_ZNMH_HOS_DEPART_TYPE.DEPTYPE"
					+" WHERE  "+ "NOT T_ZNMH_HOSPITAL_DEPART.DEPTYPE ='' GROUP BY T_ZNMH_HOS_DEPART_TYPE.DEPTYPE)"
				+" ORDER BY DEPTYPEORDER DESC",new String[]{});
	}
	
	
	result=copyDepartFromCursor(cc);
	cc.close();
	readAbleDatabase.close();
	return result;
}

/**
 * Plain filter on HOSCODE with no ordering. The code is bound as a parameter rather than
 * concatenated into the SQL.
 */
public List<ReservationDepart> getDepartByHospitalCode(String hosCode){
	List<ReservationDepart> result=new ArrayList<ReservationDepart>();
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	Cursor cc=readAbleDatabase.rawQuery("select * from "+ tableDepartment
			+ " where HOSCODE=?",new String[]{hosCode});
	result=copyDepartFromCursor(cc);
	cc.close();
	readAbleDatabase.close();
	return result;
}

/**
 * A null hosCode drops the hospital filter and matches the type across every hospital. In both
 * branches, results are sorted by DEPSEQUE, highest first.
 */
public List<ReservationDepart> getDepartByHosCodeAndDepType(String hosCode,String departType){
	List<ReservationDepart> result=new ArrayList<ReservationDepart>();
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	Cursor cc;
	if (hosCode==null){
		 cc=readAbleDatabase.rawQuery("SELECT * FROM T_ZNMH_HOSPITAL_DEPART WHERE DEPTYPE=?"
		 +" ORDER BY DEPSEQUE DESC",new String[]{departType});
	}else {
		 cc=readAbleDatabase.rawQuery("SELECT * FROM T_ZNMH_HOSPITAL_DEPART WHERE DEPTYPE=?"
				 + " AND HOSCODE=?"
				 +" ORDER BY DEPSEQUE DESC",new String[]{departType,hosCode});
	}
	
	result=copyDepartFromCursor(cc);
	cc.close();
	readAbleDatabase.close();
	return result;
}

/**
 * Returns the first row that matches depId, or null when none does. If several rows share the id,
 * which one comes first depends on SQLite's row order.
 */
public ReservationDepart getDepartByDepId(String depId){
	List<ReservationDepart> result=new ArrayList<ReservationDepart>();
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	Cursor cc=readAbleDatabase.rawQuery("SELECT "
			 + " * FROM T_ZNMH_HOSPITAL_DEPART WHERE DEPID=?",new String[]{depId});
	
	
	result=copyDepartFromCursor(cc);
	cc.close();
	ReservationDepart item=null;
	if(result.size()>0){
		item=result.get(0);
	}
	readAbleDatabase.close();
	return item;
}


/**
 * Joins hospitals to T_ZNMH_HOSPITAL_DEPART_INFO on HOSCODE and keeps the hospitals that have an
 * entry of the given type. A hospital with several matching entries appears once for each of them.
 */
public List<ReservationHospital> getHospitalByDepartType(String departType){
	List<ReservationHospital> result=new ArrayList<ReservationHospital>();
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	Cursor cc=readAbleDatabase.rawQuery("SELECT * FROM T_ZNMH_HOSPITAL LEFT JOIN T_ZNMH_HOSPITAL_DEPART_INFO"
			+" ON T_ZNMH_HOSPITAL.HOSCODE=T_ZNMH_HOSPITAL_DEPART_INFO.HOSCODE"
			+" WHERE DEPTYPE=?",new String[]{departType});
	result=copyHospitalFromCursor(cc);
	cc.close();
	readAbleDatabase.close();
	return result;
}

public List<ReservationHospital> getHospitalByDepartIds(List<String> depIds){
	List<ReservationHospital> result=new ArrayList<ReservationHospital>();
	return result;
}


/**
 * Finds every hospital that has a department with exactly this name. GROUP BY on the hospital code
 * collapses multiple matching departments into one row per hospital, and only the hospital columns
 * are mapped.
 */
public List<ReservationHospital> getHospitalByDepartName(String departName){
	List<ReservationHospital> result=new ArrayList<ReservationHospital>();
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	Cursor cc=readAbleDatabase.rawQuery("SELECT * from T_ZNMH_HOSPITAL_DEPART LEFT  JOIN T_ZNMH_HOSPITAL"
			+ " ON T_ZNMH_HOSPITAL.HOSCODE=T_ZNMH_HOSPITAL_DEPART.HOSCODE" 
			+ " WHERE DEPNAME=? GROUP BY T_ZNMH_HOSPITAL.HOSCODE",new String[]{departName});
	result=copyHospitalFromCursor(cc);
	cc.close();
	readAbleDatabase.close();
	return result;
}

/**
 * Joins departments to T_ZNMH_HOSPITAL_DEPART_INFO on DEPID and keeps the rows whose info entry
 * has DEPTYPE 1 and belongs to the given hospital.
 */
public List<ReservationDepart> getDepartByHosCodeUseJoin(String hosCode){
	List<ReservationDepart> result=new ArrayList<ReservationDepart>();
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	Cursor cc=readAbleDatabase.rawQuery("select * from "+ "T_ZNMH_HOSPITAL_DEPART"+" LEFT JOIN "+"T_ZNMH_HOSPITAL_DEPART_INFO"
			+ " ON T_ZNMH_HOSPITAL_DEPART.DEPID=T_ZNMH_HOSPITAL_DEPART_INFO.DEPID"
			+" where T_ZNMH_HOSPITAL_DEPART_INFO.DEPTYPE=1 and T_ZNMH_HOSPITAL_DEPART_INFO.HOSCODE=?"
			,new String[]{hosCode});
	result=copyDepartFromCursor(cc);
	cc.close();
	readAbleDatabase.close();
	return result;
}


/**
 * Appends rows without clearing the table first; each object produces its own SQL statement. No
 * transaction wraps the loop, so if one statement throws, the statements already run stay applied
 * and the exception reaches the caller.
 */
public void insertHospital(List<ReservationHospital> hospitalList){
	SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
	for (int i = 0; i < hospitalList.size(); i++) {
		ReservationHospital hospital=hospitalList.get(i);
		db.execSQL(hospital.toSql());
	}
	db.close();
}

public void insertDepart(List<ReservationDepart> departList){
	SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
	for (int i = 0; i < departList.size(); i++) {
		ReservationDepart depart=departList.get(i);
		db.execSQL(depart.toSql());
	}
	db.close();
}

/**
 * Makes sure the version table has a row for each of the three data kinds, inserting a row holding
 * only TABLENAME when one is missing. Later UPDATE statements can then find a row to change. Any
 * exception is caught and ignored here.
 */
public void checkTableVersion(){
	try{
		SQLiteDatabase writeAbleDatabase=dbOpenHelper.getWritableDatabase();
		//若没有该表的版本记录则插入一条
		Cursor c=writeAbleDatabase.rawQuery("SELECT * from T_ZNMH_RESERVATION_TBLVERSION WHERE TABLENAME=?", new String[]{TABLENAME_DEPART});
		if(c.getCount()==0){
			writeAbleDatabase.execSQL("INSERT INTO T_ZNMH_RESERVATION_TBLVERSION"+" (TABLENAME)"+"values(?)", new String[]{TABLENAME_DEPART});
		}
		c.close();
		
		c=writeAbleDatabase.rawQuery("SELECT * from T_ZNMH_RESERVATION_TBLVERSION WHERE TABLENAME=?", new String[]{TABLENAME_DEPARTTYPE});
		if(c.getCount()==0){
			writeAbleDatabase.execSQL("INSERT INTO T_ZNMH_RESERVATION_TBLVERSION"+" (TABLENAME)"+"values(?)", new String[]{TABLENAME_DEPARTTYPE});
		}
		c.close();
		
		c=writeAbleDatabase.rawQuery("SELECT * from T_ZNMH_RESERVATION_TBLVERSION WHERE TABLENAME=?", new String[]{TABLENAME_HOSPITAL});
		if(c.getCount()==0){
			writeAbleDatabase.execSQL("INSERT INTO T_ZNMH_RESERVATION_TBLVERSION"+" (TABLENAME)"+"values(?)", new String[]{TABLENAME_HOSPITAL});
		}
		c.close();
		writeAbleDatabase.close();
	}catch(Exception e){
	}
}

/**
 * Records the server's version for each listed table and stamps CHECKTIME. A failing item is
 * printed and skipped. An UPDATE whose TABLENAME matches no row changes nothing, which is why
 * checkTableVersion runs first. The method returns false only when the setup itself throws.
 */
public boolean updateVersionFromNet(List<ReservationTableVersion> list){
	boolean result=true;
	try{
		checkTableVersion();
		SQLiteDatabase writeAbleDatabase=dbOpenHelper.getWritableDatabase();
		for(int i=0;i<list.size();i++){
			try{
				ReservationTableVersion item=list.get(i);
				writeAbleDatabase.execSQL("UPDATE " +" T_ZNMH_RESERVATION_TBLVERSION SET "+"TABLEVERSION=?,CHECKTIME=? WHERE TABLENAME=?", new String[]{""+item.getTableVersion(),getCurrentTime(),item.getTableName()});
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		writeAbleDatabase.close();
	}catch(Exception e){
		result=false;
		e.printStackTrace();
	}
	
	return result;
}

/**
 * Uses the caller's open database and does not close it, so finishUpdateTable can call it inside
 * its own write. A table with no version row gives 0.
 */
public int getTableVersion(String tableName,SQLiteDatabase db){
	int result=0;
	Cursor c=db.rawQuery("SELECT * from T_ZNMH_RESERVATION_TBLVERSION WHERE TABLENAME=?", new String[]{tableName});
	List<ReservationTableVersion> versionList=copyTblVersionFromCursor(c);
	c.close();
	if(versionList.size()>0){
		result=versionList.get(0).getTableVersion();
	}else{
		result=0;
	}
	return result;
}


/**
 * Reports true when the local version differs from the server version. For the three known kinds,
 * checkTableVersion guarantees that a row exists. Any other name has no row and always reports
 * true, which means it always reloads.
 */
public boolean isTableHasNewVersion(String tableName){
	checkTableVersion();
	SQLiteDatabase readAbleDatabase=dbOpenHelper.getReadableDatabase();
	// The query runs on a database obtained by a second getReadableDatabase call, and the line
	// below closes readAbleDatabase.
	Cursor cc=dbOpenHelper.getReadableDatabase().rawQuery("SELECT * from T_ZNMH_RESERVATION_TBLVERSION WHERE TABLENAME=?", new String[]{tableName});
	List<ReservationTableVersion> versionList=copyTblVersionFromCursor(cc);
	cc.close();
	readAbleDatabase.close();
	if(versionList.size()>0){
		ReservationTableVersion item=versionList.get(0);
		return(item.getLocalVersion()!=item.getTableVersion());
	}else{
		return true;
	}
}

/**
 * Marks a table as current by copying its TABLEVERSION into LOCALVERSION and stamping UPDATETIME.
 * After this, isTableHasNewVersion returns false until the server version changes again.
 */
public boolean finishUpdateTable(String tableName){
	boolean result=true;
	checkTableVersion();
	SQLiteDatabase writeAbleDatabase=dbOpenHelper.getWritableDatabase();
	try{
		writeAbleDatabase.execSQL("UPDATE " +" T_ZNMH_RESERVATION_TBLVERSION SET "+"LOCALVERSION=?,UPDATETIME=? WHERE TABLENAME=?", new String[]{""+getTableVersion(tableName,writeAbleDatabase),getCurrentTime(),tableName});
	}catch(Exception e){
		result=false;
		e.printStackTrace();
		return result;
	}try{
		writeAbleDatabase.close();
	}catch(Exception e){
		e.printStackTrace();
	}
	return result;
}

/**
 * Removes every hospital row but leaves the version table unchanged, so the local version still
 * reflects the last completed load.
 */
public void clearHospitalData(){
	ReservationUtil.log("清除医院数据");
	SQLiteDatabase writeAbleDatabase=dbOpenHelper.getWritableDatabase();
	writeAbleDatabase.execSQL("delete from "+tableHospital);
	writeAbleDatabase.close();
}

public void clearDepartmentData(){
	ReservationUtil.log("清除科室数据");
	SQLiteDatabase writeAbleDatabase=dbOpenHelper.getWritableDatabase();
	writeAbleDatabase.execSQL("delete from "+tableDepartment);
	writeAbleDatabase.close();
}

public void clearDepartmentTypeData(){
	ReservationUtil.log("清除科室类型数据");
	SQLiteDatabase writeAbleDatabase=dbOpenHelper.getWritableDatabase();
	writeAbleDatabase.execSQL("delete from "+tableDepartmentType);
	writeAbleDatabase.close();
}

/**
 * Empties the whole version table for every kind. The next checkTableVersion recreates the three
 * rows with no versions set.
 */
public void clearDepartmentVersionData(){
	SQLiteDatabase writeAbleDatabase=dbOpenHelper.getWritableDatabase();
	writeAbleDatabase.execSQL("delete from "+tableTableVersion);
	writeAbleDatabase.close();
}

/**
 * Replaces one table from a payload of raw SQL statements separated by SPLIT. The table is cleared
 * first. Each statement runs on its own, and failures are counted. For example, with 3 statements
 * of which 1 fails, count is 1 and the method returns false. An unrecognised type clears nothing,
 * but its statements still run.
 */
public boolean insertDataFromSqlString(String type,String dataString){
	time=System.currentTimeMillis();
	System.out.println("---updatetable--start--");
	boolean result=false;
	
	int count=0;
	try{
		if(type.equals(TABLENAME_DEPART)){
			clearDepartmentData();
		}else if(type.equals(TABLENAME_DEPARTTYPE)){
			clearDepartmentTypeData();
			
		}else if(type.equals(TABLENAME_HOSPITAL)){
			clearHospitalData();
		}
		String[] dataList=dataString.split(SPLIT);
		SQLiteDatabase writeAbleDatabase=dbOpenHelper.getWritableDatabase();
		count=0;
		// Each statement is wrapped in its own try block, so a single bad statement does not stop
		// the rest from loading.
		for (int i = 0; i < dataList.length; i++) {
			try{
				writeAbleDatabase.execSQL(dataList[i]);
			}catch(Exception e){
				count++;
				e.printStackTrace();
			}
		}
		writeAbleDatabase.close();
		// A table whose statements did not all run keeps its old local version, so it is loaded again.
		if(count==0){
			if(type.equals(TABLENAME_DEPART)){
				finishUpdateTable(TABLENAME_DEPART);
			}else if(type.equals(TABLENAME_DEPARTTYPE)){
				finishUpdateTable(TABLENAME_DEPARTTYPE);
			}else if(type.equals(TABLENAME_HOSPITAL)){
				finishUpdateTable(TABLENAME_HOSPITAL);
			}
		}
		result=count==0;
	}catch(Exception e){
		count++;
		e.printStackTrace();
		result=false;
	}
	System.out.println("---updatetable---time:"+(System.currentTimeMillis()-time)+"length:"+dataString.length()+"error:"+count);
	
	return result;
}

/**
 * Parses a SPLIT-separated payload into model objects, turns each object into SQL, and replaces
 * the matching table. The first segment is not treated as a record: "h S-@-P-@-L-@-I-@-T r1
 * S-@-P-@-L-@-I-@-T r2" splits into three parts and inserts two rows. Unlike
 * insertDataFromSqlString, this path marks the table as current unconditionally.
 */
public void insertDataFromDataList(String type,String dataString){
	if(type.equals(TABLENAME_DEPART)){
		ReservationUtil.log("parseDepartStart");
		String[] dataList=dataString.split(SPLIT);
		List<String> sqlList=new ArrayList<String>();
		// A single instance is reused for every segment; toSql is called right after each parse,
		// so each SQL string reflects the record just parsed.
		ReservationDepart item=new ReservationDepart();
		// 第一段数据不作为记录解析
		for (int i = 1; i < dataList.length; i++) {
			item.fromDataList(null, dataList[i]);
			sqlList.add(item.toSql());
		}
		ReservationUtil.log("parseDepartFinish");
		updateDepart(sqlList);
		finishUpdateTable(TABLENAME_DEPART);
		// Logs the parsed count next to a fresh full read of the table, so any gap shows how many
		// inserts failed.
		ReservationUtil.log("insertDepartFinish:total"+sqlList.size()+"actual:"+getAllDepart().size());
	}else if(type.equals(TABLENAME_DEPARTTYPE)){
		ReservationUtil.log("parseDeparttypeStart");
		String[] dataList=dataString.split(SPLIT);
		List<String> sqlList=new ArrayList<String>();
		ReservationDepartType item=new ReservationDepartType();
		for (int i = 1; i < dataList.length; i++) {
			item.fromDataList(null, dataList[i]);
			sqlList.add(item.toSql());
		}
		ReservationUtil.log("parseDeparttypeFinish");
		updateDepartType(sqlList);;
		finishUpdateTable(TABLENAME_DEPARTTYPE);
		ReservationUtil.log("inserDepartttypefinish");
	}else if(type.equals(TABLENAME_HOSPITAL)){
		ReservationUtil.log("parseHospitalStart");
		String[] dataList=dataString.split(SPLIT);
		List<String> sqlList=new ArrayList<String>();
		ReservationHospital item=new ReservationHospital();
		for (int i = 1; i < dataList.length; i++) {
			item.fromDataList(null, dataList[i]);
			sqlList.add(item.toSql());
		}
		ReservationUtil.log("parseHospitalFinish");
		updateHospital(sqlList);;
		finishUpdateTable(TABLENAME_HOSPITAL);
		ReservationUtil.log("insertHospitalFinish");
	}
}

/**
 * Clears the table and then runs each statement on one connection, with write-ahead logging
 * enabled on API 11 and above. An exception propagates and leaves whichever rows were already
 * inserted.
 */
public void updateHospital(List<String> sqlList){
	clearHospitalData();
	SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		db.enableWriteAheadLogging();
	}
	for (int i = 0; i < sqlList.size(); i++) {
		String sql=sqlList.get(i);
		db.execSQL(sql);
	}
	db.close();
}

/**
 * Same replace-all approach for departments, except that each statement has its own try block, so
 * a failing row is logged and skipped. Enabling write-ahead logging may fail without stopping the
 * load.
 */
public void updateDepart(List<String> sqlList){
	clearDepartmentData();
	SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		try{
			db.enableWriteAheadLogging();
		 }catch (Exception e) {
		}
	}
	for (int i = 0; i < sqlList.size(); i++) {
		try{
			String sql=sqlList.get(i);
			db.execSQL(sql);
			// 每200条重新打开一次数据库并输出当前条数
			if(i%200==0){
				db.close();
				ReservationUtil.log("已插入科室信息"+getDepartCount()+"条");
				db=dbOpenHelper.getWritableDatabase();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					db.enableWriteAheadLogging();
				}
			}
		}catch (Exception e) {
			ReservationUtil.log("插入科室信息出错");
			e.printStackTrace();
		}
	}
	// db can already be closed at this point only if the reopen after a checkpoint failed, so the
	// state is tested before closing.
	if (db!=null&&db.isOpen()) {
		db.close();
	}
}

/**
 * Replace-all for department types, following the same pattern as updateHospital, with any
 * statement failure propagated to the caller.
 */
public void updateDepartType(List<String> sqlList){
	clearDepartmentTypeData();
	SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		db.enableWriteAheadLogging();
	}
	for (int i = 0; i < sqlList.size(); i++) {
		String sql=sqlList.get(i);
		db.execSQL(sql);
	}
	db.close();
}

/**
 * Returns the first cache entry stored under key, or null if there is none.
 */
public Cache getCache(String key){
	List<Cache> result = new ArrayList<Cache>();
	SQLiteDatabase reader = dbOpenHelper.getReadableDatabase();
	Cursor c = reader.query(tableCache, null, "key =?", new String[]{key}, null, null, null);
	result = copyCacheFromCursor(c);
	c.close();
	reader.close();
	if(result.size()>0){
		return result.get(0);
	}else{
		return null;
	}
}

public List<Cache> getAllCache(){
	List<Cache> result = new ArrayList<Cache>();
	SQLiteDatabase reader = dbOpenHelper.getReadableDatabase();
	Cursor c = reader.query(tableCache, null, null, null, null, null, null);
	result = copyCacheFromCursor(c);
	c.close();
	reader.close();
	return result;
}

/**
 * Updates the existing entry under key, or inserts one when none exists. Both branches store the
 * result as text (null becomes "null") and set time to the current epoch milliseconds. The check
 * and the write use separate connections.
 */
public void createOrUpdateCache(String key,String result){
	if(haveCache(key)){
		SQLiteDatabase reader = dbOpenHelper.getReadableDatabase();
		reader.execSQL("UPDATE "+tableCache+" SET result=?,time=?"+" WHERE key=?", new Object[]{""+result,System.currentTimeMillis(),key});
		reader.close();
	}else{
		SQLiteDatabase reader = dbOpenHelper.getReadableDatabase();
		reader.execSQL("INSERT INTO "+tableCache+" (result,time,key)"+"values(?,?,?)", new Object[]{""+result,System.currentTimeMillis(),key});
		reader.close();
	}
}

/**
 * Only the row count matters here, so the TIME DESC ordering has no effect on the answer.
 */
public boolean haveCache(String key){
	boolean result=false;
	SQLiteDatabase reader = dbOpenHelper.getReadableDatabase();
	Cursor c = reader.query(tableCache, null, "key =?", new String[]{key}, null, null, "TIME DESC");
	if(c.getCount()>0){
		result=true;
	}
	c.close();
	reader.close();
	return result;
}

}
