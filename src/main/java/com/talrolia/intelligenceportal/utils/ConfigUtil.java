/*
 * Loads the bundled properties asset into shared application state, and can write that state back
 * out as an editable properties file. loadConfig turns fifteen server keys into Config entries in
 * IpApplication.configMap. It builds the visible city-channel and my-family module entries from
 * two comma-separated sort lists, each key carrying its own 0/1 visibility property, and it sets
 * the single-demo switch. createConfigFile reads configMap and moduleList back, so those fields
 * must be filled first. It writes keys in the layout loadConfig parses, with sort lists that put
 * visible modules first and one visibility line per known module.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.config.Config;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.utils.modulelist.ModuleSort;
import com.talrolia.intelligenceportal.utils.singledemo.LocalInfoManager;
import com.talrolia.intelligenceportal.utils.singledemo.SingleDemoConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 配置信息工具类
 */
public class ConfigUtil {
    /**
     * Lazily created sole instance handed out by getInstance; it carries no per-instance state of
     * its own.
     */
    private static ConfigUtil s_ConfigUtil;
    public static final String CONFIG_PATH = "config.properties";// 配置文件路径
    /**
     * Directory that createConfigFile creates when absent and writes config.properties into.
     */
    public static final String CONFIG_EXORTPATH = LocalInfoManager.EXPORTBASEDIR + File.separator + "config";// 配置文件导出路径
    /**
     * Separates keys in both sort lists: split on read, and joined on write with the trailing one
     * stripped.
     */
    public static final String MODULESPLITER = ",";// 模块分隔符
    /**
     * Each sort value is an ordered, comma-separated list of module keys, and each listed key is
     * itself a property holding MODULE_VISIBLE or MODULE_INVISIBLE.
     */
    public static final String KEY_SORT_MYFAMILY = "sort_myfamily";// 我的家园摸快排序
    public static final String KEY_SORT_CITYCHANNEL = "sort_citychannel";// 城市频道排序
    /**
     * Read by loadConfig, where only the exact lowercase string true turns single-demo mode on.
     */
    public static final String KEY_SINGLEDEMOENABLED  ="singledemoenabled";
    
    /** 模块可见 **/
    public static final String MODULE_VISIBLE = "1";
    /** 模块不可见 **/
    public static final String MODULE_INVISIBLE = "0";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ConfigUtil getInstance() {
        if (s_ConfigUtil == null) {
            s_ConfigUtil = new ConfigUtil();
        }
        return s_ConfigUtil;
    }

    /**
     * 装载配置信息，包括服务器端配置及本地配置
     * 
     * @param context 上下文
     * @param path 配置文件路径
     */
    public void loadConfig(Context context, String path) {
        // If opening or reading the asset throws IOException, nothing in IpApplication or
        // SingleDemoConfig is replaced; the trace is printed and the method returns normally.
        // Other exceptions are not caught and reach the caller, for example when a key whose value
        // is dereferenced below is missing.
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            properties.load(in);
            /** 推荐二维码地址 **/
            Config qrcodeurl = new Config();
            // Each Config stores the property name as its key and the raw value, which is null
            // when the asset lacks that property.
            qrcodeurl.setKey("qrcodeurl"); //$NON-NLS-1$
            qrcodeurl.setValue(properties.getProperty("qrcodeurl")); //$NON-NLS-1$
            Map<String, Config> configMap = new HashMap<String, Config>();
            configMap.put("qrcodeurl", qrcodeurl); //$NON-NLS-1$
            
            /** 推荐内容 **/
            Config recommend = new Config();
            recommend.setKey("recommend"); //$NON-NLS-1$
            // Properties.load reads the stream as ISO-8859-1, so turning the value back into those
            // bytes and decoding them as UTF-8 recovers Chinese text saved as UTF-8 in the asset.
            // This key must be present because its value is dereferenced.
            recommend.setValue(new String(properties.getProperty("recommend").getBytes("ISO-8859-1"),"utf-8")); //$NON-NLS-1$
            configMap.put("recommend", recommend); //$NON-NLS-1$
            
            /** 客服电话 **/
            Config servicetel = new Config();
            servicetel.setKey("servicetel"); //$NON-NLS-1$
            servicetel.setValue(properties.getProperty("servicetel")); //$NON-NLS-1$
            configMap.put("servicetel", servicetel); //$NON-NLS-1$
            
            /** 实时路况**/
            Config sslk = new Config();
            sslk.setKey("sslk"); //$NON-NLS-1$
            sslk.setValue(properties.getProperty("sslk")); //$NON-NLS-1$
            configMap.put("sslk", sslk); //$NON-NLS-1$
            
            /** 竞赛日程**/
            Config jsrc = new Config();
            jsrc.setKey("jsrcurl"); //$NON-NLS-1$
            jsrc.setValue(properties.getProperty("jsrcurl")); //$NON-NLS-1$
            configMap.put("jsrcurl", jsrc); //$NON-NLS-1$
            
            /** moc信息**/
            Config mocxx = new Config();
            mocxx.setKey("mocxxurl"); //$NON-NLS-1$
            mocxx.setValue(properties.getProperty("mocxxurl")); //$NON-NLS-1$
            configMap.put("mocxxurl", mocxx); //$NON-NLS-1$
            
            
            /** 奖牌榜**/
            Config jpb = new Config();
            jpb.setKey("jpburl"); //$NON-NLS-1$
            jpb.setValue(properties.getProperty("jpburl")); //$NON-NLS-1$
            configMap.put("jpburl", jpb); //$NON-NLS-1$
            
            /** 违章图片路径**/
            Config peccancy = new Config();
            peccancy.setKey("peccancyPath"); //$NON-NLS-1$
            peccancy.setValue(properties.getProperty("peccancyPath")); //$NON-NLS-1$
            configMap.put("peccancyPath", peccancy); //$NON-NLS-1$
            
            Config bmts = new Config();
            bmts.setKey("bmts_url"); //$NON-NLS-1$
            bmts.setValue(properties.getProperty("bmts_url")); //$NON-NLS-1$
            configMap.put("bmts_url", bmts); //$NON-NLS-1$
            
            Config gynjhome = new Config();
            gynjhome.setKey("gynj_home_web_url"); //$NON-NLS-1$
            gynjhome.setValue(properties.getProperty("gynj_home_web_url")); //$NON-NLS-1$
            configMap.put("gynj_home_web_url", gynjhome); //$NON-NLS-1$
            
            Config csgynj = new Config();
            csgynj.setKey("csgynj_url"); //$NON-NLS-1$
            csgynj.setValue(properties.getProperty("csgynj_url")); //$NON-NLS-1$
            configMap.put("csgynj_url", csgynj); //$NON-NLS-1$
            
            Config gynjMine = new Config();
            gynjMine.setKey("gynj_mine_web_url"); //$NON-NLS-1$
            gynjMine.setValue(properties.getProperty("gynj_mine_web_url")); //$NON-NLS-1$
            configMap.put("gynj_mine_web_url", gynjMine); //$NON-NLS-1$
            
            Config gynjsearch = new Config();
            gynjsearch.setKey("gynj_search_web_url"); //$NON-NLS-1$
            gynjsearch.setValue(properties.getProperty("gynj_search_web_url")); //$NON-NLS-1$
            configMap.put("gynj_search_web_url", gynjsearch); //$NON-NLS-1$
            
            Config gynj=new Config();
            gynj.setKey("gynj_imginfo_url"); //$NON-NLS-1$
            gynj.setValue(properties.getProperty("gynj_imginfo_url")); //$NON-NLS-1$
            configMap.put("gynj_imginfo_url", gynj); //$NON-NLS-1$
            
            Config buycarmer=new Config();
            buycarmer.setKey("buycarmer_url"); //$NON-NLS-1$
            buycarmer.setValue(properties.getProperty("buycarmer_url")); //$NON-NLS-1$
            configMap.put("buycarmer_url", buycarmer); //$NON-NLS-1$
            
            
            
            // Replaces the whole shared map at once. createConfigFile later looks up each of these
            // fifteen keys in it and calls getValue on the entry.
            IpApplication.getInstance().configMap = configMap;

            /** 解析城市频道和我的家园排序信息 **/
            String citychannels = properties.getProperty(KEY_SORT_CITYCHANNEL);

            // Both sort lists must be present, because split is called on them directly.
            String sortmyfamilys = properties.getProperty(KEY_SORT_MYFAMILY);

            // String.split drops trailing empty parts, so "a,b," gives a and b, while an empty
            // value gives a single empty key.
            String[] citychannelarray = citychannels.split(MODULESPLITER);
            String[] myfamilyarray = sortmyfamilys.split(MODULESPLITER);

            // The list keeps sort order, with city channels first and then my-family modules; the
            // map indexes the same entities by key.
            List<CityModuleEntity> modulelist = new ArrayList<CityModuleEntity>();

            Map<String, CityModuleEntity> modulemap = new HashMap<String, CityModuleEntity>();

            for (int i = 0; i < citychannelarray.length; i++) {
                String key = citychannelarray[i];
                // 城市 key
                CityModuleEntity moduleEntity = new CityModuleEntity();
                moduleEntity.setCLASSID("城市");
                moduleEntity.setKEY(key);
                String visible = properties.getProperty(key);
                // Only an exact 1 keeps the module; 0, any other text or a missing key drops it.
                // Example: sort_citychannel=a,b,c with a=1, b=0 and no c line yields only a. A key
                // repeated in the list adds two entities, while the map keeps the later one.
                if (ConfigUtil.MODULE_VISIBLE.equals(visible)) {
                    modulelist.add(moduleEntity);
                    modulemap.put(key, moduleEntity);
                }
            }

            // Same filtering for my-family keys. If a key also appears in the city list, the list
            // holds both entities but the map entry is overwritten with this 我的 one.
            for (int i = 0; i < myfamilyarray.length; i++) {
                String key = myfamilyarray[i];
                // 我的   key
                CityModuleEntity moduleEntity = new CityModuleEntity();
                moduleEntity.setCLASSID("我的");
                moduleEntity.setKEY(key);
                String visible = properties.getProperty(key);
                if (ConfigUtil.MODULE_VISIBLE.equals(visible)) {
                    modulelist.add(moduleEntity);
                    modulemap.put(key, moduleEntity);
                }
            }

            // Published after both loops, replacing whatever module map and list were there
            // before.
            IpApplication.getInstance().moduleMap = modulemap;
            IpApplication.getInstance().moduleList = modulelist;

            /**
             * singledemoenabled 为 true 时开启，否则关闭
             */
            String key = properties.getProperty(KEY_SINGLEDEMOENABLED);
            // The comparison is case-sensitive, so True or TRUE leaves single-demo mode off.
            boolean enabled = key.equals("true");
            SingleDemoConfig.getInstance().setSingleDemoEnabled(enabled);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the asset stream whether loading succeeded or failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 生成配置文件
     * 
     * @param context
     */
    public void createConfigFile(Context context) {
        // Creates the whole export directory tree when it is absent; without it the FileWriter
        // below would throw an IOException that is only printed.
        File pf = new File(ConfigUtil.CONFIG_EXORTPATH);
        if (!pf.exists()) {
            pf.mkdirs();
        }
        File configfile = new File(ConfigUtil.CONFIG_EXORTPATH + File.separator + "config.properties");
        // Removes any earlier export so the file holds only this run's output.
        if (configfile.exists()) {
            configfile.delete();
        }
        FileWriter fw = null;
        try {
            fw = new FileWriter(configfile);
            Calendar calendar = Calendar.getInstance();

            Date date = calendar.getTime();
            // Timestamp in the device's default time zone, written only as a comment line.
            String timestr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            /** 创建时间 **/
            fw.append("#Create time: " + timestr + "\r\n"); //$NON-NLS-1$
            fw.append("#一下配置只做系统初始化用，连上网络后，以网络数据为准" + "\r\n"); //$NON-NLS-1$
            /** 服务端配置信息 **/
            fw.append("#服务端配置信息" + "\r\n"); //$NON-NLS-1$
            /** 推荐二维码地址 **/
            fw.append("#推荐二维码地址" + "\r\n"); //$NON-NLS-1$
            // Each server key is written as key=value from configMap, and a null value is written
            // as the text null. A key absent from the map throws an uncaught exception here, and
            // the finally block still flushes and closes what was written so far.
            fw.append("qrcodeurl="+IpApplication.getInstance().configMap.get("qrcodeurl").getValue() + "\r\n"); //$NON-NLS-1$
            
            /** 实时路况**/
            fw.append("#实时路况地址" + "\r\n"); //$NON-NLS-1$
            fw.append("sslk="+IpApplication.getInstance().configMap.get("sslk").getValue() + "\r\n"); //$NON-NLS-1$
            /** 客服电话 **/
            fw.append("#客服电话" + "\r\n");
            fw.append("servicetel="+IpApplication.getInstance().configMap.get("servicetel").getValue() + "\r\n");//$NON-NLS-1$
            
            /** 推荐复制到剪切板 **/
            fw.append("#推荐复制到剪切板" + "\r\n"); //$NON-NLS-1$
            fw.append("recommend="+IpApplication.getInstance().configMap.get("recommend").getValue() + "\r\n"); //$NON-NLS-1$
            
            /** 竞赛日程**/
            fw.append("#竞赛日程" + "\r\n"); //$NON-NLS-1$
            fw.append("jsrcurl="+IpApplication.getInstance().configMap.get("jsrcurl").getValue() + "\r\n"); //$NON-NLS-1$
            
            /** moc信息**/
            fw.append("#保障信息，moc信息" + "\r\n"); //$NON-NLS-1$
            fw.append("mocxxurl="+IpApplication.getInstance().configMap.get("mocxxurl").getValue() + "\r\n"); //$NON-NLS-1$
            
            /** 奖牌榜**/
            fw.append("#奖牌榜" + "\r\n"); //$NON-NLS-1$
            fw.append("jpburl="+IpApplication.getInstance().configMap.get("jpburl").getValue() + "\r\n"); //$NON-NLS-1$
            
            /** 违章图片路径**/
            fw.append("#违章图片URL" + "\r\n"); //$NON-NLS-1$
            fw.append("peccancyPath="+IpApplication.getInstance().configMap.get("peccancyPath").getValue() + "\r\n"); //$NON-NLS-1$

            /** 便民提示**/
            fw.append("#便民提示URL" + "\r\n"); //$NON-NLS-1$
            fw.append("bmts_url="+IpApplication.getInstance().configMap.get("bmts_url").getValue() + "\r\n"); //$NON-NLS-1$

            /** 光影南京rul**/
            fw.append("#光影南京WEBURL" + "\r\n"); //$NON-NLS-1$
            fw.append("gynj_home_web_url="+IpApplication.getInstance().configMap.get("gynj_home_web_url").getValue() + "\r\n"); //$NON-NLS-1$

            /** 光影南京rul**/
            fw.append("#光影南京HTTPURL" + "\r\n"); //$NON-NLS-1$
            fw.append("csgynj_url="+IpApplication.getInstance().configMap.get("csgynj_url").getValue() + "\r\n"); //$NON-NLS-1$
            
            /** 光影南京rul**/
            fw.append("#光影南京搜索URL" + "\r\n"); //$NON-NLS-1$
            fw.append("gynj_search_web_url="+IpApplication.getInstance().configMap.get("gynj_search_web_url").getValue() + "\r\n"); //$NON-NLS-1$
            
            /** 光影南京rul**/
            fw.append("#光影南京我的URL" + "\r\n"); //$NON-NLS-1$
            fw.append("gynj_mine_web_url="+IpApplication.getInstance().configMap.get("gynj_mine_web_url").getValue() + "\r\n"); //$NON-NLS-1$
            
            /** 光影南京rul**/
            fw.append("#光影南京获取分享信息URL" + "\r\n"); //$NON-NLS-1$
            fw.append("gynj_imginfo_url="+IpApplication.getInstance().configMap.get("gynj_imginfo_url").getValue() + "\r\n"); //$NON-NLS-1$
            fw.append("buycarmer_url="+IpApplication.getInstance().configMap.get("buycarmer_url").getValue() + "\r\n"); //$NON-NLS-1$
            
            /** 客户端配置信息**/

            // 我的家园key
            List<String> myfamilykeys = new ArrayList<String>();
            // 城市频道key
            List<String> citychannelkeys = new ArrayList<String>();

            // Splits the current visible modules by CLASSID into city and my-family keys, keeping
            // list order. Entities whose MOUDLETYPE is 2 are left out, and CLASSID values other
            // than 城市 or 我的 are ignored.
            for (int i = 0; i < IpApplication.getInstance().moduleList.size(); i++) {
                String moudletype = IpApplication.getInstance().moduleList.get(i).getMOUDLETYPE();
                if (!"2".equals(moudletype)) {
                    CityModuleEntity moduleList = IpApplication.getInstance().moduleList.get(i);
                    if ("城市".equals(moduleList.getCLASSID())) {
                        citychannelkeys.add(moduleList.getKEY());
                    } else if ("我的".equals(moduleList.getCLASSID())) {
                        myfamilykeys.add(moduleList.getKEY());
                    }
                }

            }

            String myfamilykeytext = "";
            String citychannelkeytext = "";

            for (int i = 0; i < citychannelkeys.size(); i++) {
                citychannelkeytext += citychannelkeys.get(i) + MODULESPLITER;
            }

            // Appends every ModuleSort key not already listed, so the written order puts visible
            // modules first and hidden ones after, in ModuleSort order. Example: visible b,a and
            // ModuleSort a,b,c give b,a,c.
            List<CityMainName> cityNames = ModuleSort.getInstance().getModuleList(context);
            for (int i = 0; i < cityNames.size(); i++) {
                String key = cityNames.get(i).getKey();
                boolean contains = contains(citychannelkeys, key);
                if (!contains) {  //不包含
                    citychannelkeytext +=cityNames.get(i).getKey()+MODULESPLITER;
                }
            }
            // Drops the one trailing separator the loops leave; an empty result stays empty.
            if (citychannelkeytext.endsWith(MODULESPLITER)) {
                citychannelkeytext = citychannelkeytext.substring(0, citychannelkeytext.length() - 1);
            }

            // 我的家园模块排序
            for (int i = 0; i < myfamilykeys.size(); i++) {

                myfamilykeytext += myfamilykeys.get(i) + MODULESPLITER;
            }

            // The fixed id list plays the part for my-family modules that ModuleSort plays for
            // city channels.
            List<String> myfamilykeys4All = getMyModuleIds();
            for (int i = 0; i < myfamilykeys4All.size(); i++) {
                String key = myfamilykeys4All.get(i);
                boolean contains = contains(myfamilykeys, key);
                if (!contains) {  //不包含
                    myfamilykeytext +=myfamilykeys4All.get(i)+MODULESPLITER;
                }
            }
            if (myfamilykeytext.endsWith(MODULESPLITER)) {
                myfamilykeytext = myfamilykeytext.substring(0, myfamilykeytext.length() - 1);
            }

            // 我的家园配置排序
            fw.append("#我的家园排序" + "\r\n");
            // loadConfig looks values up by name, so the position of these lines in the file does
            // not matter to it.
            fw.append(KEY_SORT_MYFAMILY + "=" + myfamilykeytext + "\r\n");

            // 城市频道配置排序
            fw.append("#城市频道排序" + "\r\n");
            fw.append(KEY_SORT_CITYCHANNEL + "=" + citychannelkeytext + "\r\n");

            // 每个城市频道模块是否可见 不可见
            fw.append("#模块是否可见0不可见 1可见" + "\r\n");
            fw.append("#城市频道" + "\r\n");
            // Writes one line per ModuleSort module, preceded by its display name as a comment. A
            // visible key unknown to ModuleSort still appears in sort_citychannel but gets no
            // visibility line here, so loadConfig would drop it when reading this file.
            for (int i = 0; i < cityNames.size(); i++) {
                boolean contains = contains(citychannelkeys, cityNames.get(i).getKey());
                fw.append("#" + cityNames.get(i).getName() + "\r\n"); // 添加模块名称
                if (contains) {
                    fw.append(cityNames.get(i).getKey() + "="+MODULE_VISIBLE + "\r\n");
                } else {
                    fw.append(cityNames.get(i).getKey() + "="+MODULE_INVISIBLE + "\r\n");
                }
            }
            // 我的家园
            fw.append("#我的家园" + "\r\n");
            // Same treatment for the nine fixed my-family ids, without name comments.
            for (int i = 0; i < myfamilykeys4All.size(); i++) {
                boolean contains = contains(myfamilykeys, myfamilykeys4All.get(i));
                if(contains){
                    fw.append(myfamilykeys4All.get(i)+"="+MODULE_VISIBLE +"\r\n");
                }else{
                    fw.append(myfamilykeys4All.get(i)+"="+MODULE_INVISIBLE +"\r\n");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flushes, then closes, even after a failed write, so whatever was appended reaches
            // the file.
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Returns true at the first element equal to key, and false for an empty list or no match.
     */
    private boolean contains(List<String> keys ,String key){
        boolean result = false;
        for (int i = 0; i < keys.size(); i++) {
            String realkey = keys.get(i);
            if(realkey.equals(key)){
                return true;
            }
        }
        return result;
    }
    
    /**
     * Builds a new list of the nine my-family ids on each call. Its order fixes where hidden
     * my-family modules land in the written sort list, and the order of their visibility lines.
     */
    private List<String> getMyModuleIds(){
        List<String> ralkeys = new ArrayList<String>();
        ralkeys.add("jiasfx");
        ralkeys.add("jiarqfcx");
        ralkeys.add("jiajjyl");
        ralkeys.add("wogjj");
        ralkeys.add("wosbcx");
        ralkeys.add("wojzcx");
        ralkeys.add("woclwz");
        ralkeys.add("wosmyx");
        ralkeys.add("jiaznjj");
        return ralkeys;
    }
}
