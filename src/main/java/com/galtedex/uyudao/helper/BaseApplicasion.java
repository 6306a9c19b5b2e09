/*
 * Application subclass that runs once per process: onCreate sets up the shared HTTP client,
 * storage folders, emoticon and sticker tables, map, crash and image-loading libraries, video
 * capture, then starts MessageManagerService. After that it acts as a static hub: screens read the
 * emoticon tables and paths, register Handlers by key, mark the chat currently open and add
 * themselves to the activity lists so they can be finished together. The signalling methods
 * checkConn, checkLogin and loginWebRTC share the isLogining and iscallIng flags and the saved
 * preferences to decide whether to start the service, log in, probe the link or drop it. They do
 * nothing useful until signalService has been assigned.
 */
package com.galtedex.uyudao.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.dralalio.client.SignalService;
import com.yixia.camera.VCamera;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.services.MessageManagerService;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.FileUtils;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.imageCach.cach.AliLoader;
import com.galtedex.uyudao.util.imageCach.cach.UnlimitedDiskCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.https.HttpsUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseApplicasion extends Application{


	/**
	 * Static so any class can read them without a reference to the application; they stay null
	 * until initEmoticons runs in onCreate.
	 */
	public static Map<String, Integer> mEmoticonsId, mEmoticonsId_d;
	public static List<String> mEmoticons, mEmoticons_Zem, mEmoticons_d, mEmoticons_Zem_d;
	/**
	 * Set once by createFolder; IMAG_PATH also decides whether createFolder does any work at all.
	 */
	public static String FILE_PATH,THUMBNAIL_PATH,VOICE_PATH,SAVE_PATH,IMAG_PATH;
	public static List<Integer> katongIdlist;
	public static List<String> katongNamelist;
	/**
	 * Nothing in this class assigns it; while it is null the login and check methods only log or
	 * start MessageManagerService.
	 */
	public SignalService signalService;
	public static Handler mHandler;
	/**
	 * Set to true by loginWebRTC and back to false only by exitLogin here; checkLogin and
	 * checkConn skip their work while it is true.
	 */
	public static boolean isLogining=false;
	/**
	 * checkConn returns at once while this is true; nothing in this class sets it.
	 */
	public static boolean iscallIng=false;
	private static Map<String, Handler> handlers = new HashMap<>();
	/**
	 * -1 means no chat is open; isChating never matches -1.
	 */
	private static int curChatOid=-1;
	public static boolean isVideo=false;

	public static BaseApplicasion instance;
	public UserData userData;
	/**
	 * Both lists are cleared by finishall and finishOld.
	 */
	public static List<Activity> activitylist = new ArrayList<Activity>();
	public static List<Activity> Ykactivitylist = new ArrayList<Activity>();

	public static SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before createFolder, which calls instance.getFilesDir() when no SD path is
		// available.
		instance = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// 15 s connect and read timeouts, with cookies kept in a persistent store so sessions last
		// across restarts.
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(15000L, TimeUnit.MILLISECONDS)
				.readTimeout(15000L, TimeUnit.MILLISECONDS)
				.cookieJar(new CookieJarImpl(new PersistentCookieStore(getApplicationContext())));

		HttpsUtils.SSLParams sslParams1;
		try {
			// Builds the SSL factory and trust manager from the bundled certificate asset, with no
			// client key store; if the asset can't be opened, the stack trace is printed and the
			// client keeps the default SSL setup.
			sslParams1 = HttpsUtils.getSslSocketFactory(getAssets().open("yudao.cer"), null, null);
			builder.sslSocketFactory(sslParams1.sSLSocketFactory, sslParams1.trustManager);
		} catch (IOException e) {
			e.printStackTrace();
		}

		OkHttpClient client = builder.build();
		// Installs the built client as the shared OkHttpUtils instance, so every request sent
		// through that helper uses these timeouts, cookies and SSL settings.
		OkHttpUtils.initClient(client);


		OSSManager.getInstance().Init(getApplicationContext());
		// Must run before the image loader is configured below, because getRootDiskCache builds
		// its folder from IMAG_PATH, which is still null until this call.
		createFolder();
		initEmoticons();

		//百度地图
		SDKInitializer.initialize(this);
		//bugly
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		//imageloader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCache(getRootDiskCache())
				.diskCacheSize(80 * 1024 * 1024)
				.imageDownloader(new AliLoader(this))
				.build();
		// The configuration above uses 3 loader threads, MD5 cache file names, an 80 MB disk-cache
		// size and AliLoader for downloads, with the cache rooted at IMAG_PATH.
		ImageLoader.getInstance().init(config);

		//小视频存储初始化
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"uyudao"+ File.separator + "video";
		// Video capture caches into uyudao/video on external storage, created with any missing
		// parent folders before VCamera is pointed at it.
		File bj = new File(filePath);
		if(!bj.exists()){
			bj.mkdirs();
		}
		VCamera.setVideoCachePath(bj.getAbsolutePath());
		VCamera.setDebugMode(true);
		VCamera.initialize(this);

		// Started last, once storage, emoticons and libraries are ready.
		startService(new Intent(this, MessageManagerService.class));
	}

	/**
	 * Returns a new cache object on each call, all over the same IMAG_PATH folder.
	 */
	public static UnlimitedDiskCache getRootDiskCache(){
		return new UnlimitedDiskCache(new File(IMAG_PATH));
	}

	/**
	 * Uses the saved account and password, passed through StringUtills.toPassword; if either is
	 * empty, nothing happens and isLogining stays as it was.
	 */
	public void loginWebRTC(){
		if (null == signalService){
			LogUtil.e("LOGIN","login fail");
		}else {
			String passwordStr=preferences.getString(Constants.USER_PASSWORD,"");
			String accountStr=preferences.getString(Constants.USER_ACCOUNT,"");
			if (!TextUtils.isEmpty(accountStr)&&!TextUtils.isEmpty(passwordStr)) {
				LogUtil.e("MessageService","accountStr: "+accountStr);
				BaseApplicasion.isLogining=true;
				signalService.login(accountStr, StringUtills.toPassword(passwordStr));
			}
		}
	}

	/**
	 * Returns true only when already logged in. Every other branch starts the service, waits for a
	 * running login or begins one, and returns false, so callers must check again later.
	 */
	public boolean checkLogin(){
		boolean isSuccess=false;
		if (null == signalService){
			startService(new Intent(this, MessageManagerService.class));
		}else {
			if (isLogining){
				Log.i("MessageService","logining");
			}else if (signalService.isLogin()){
				Log.i("MessageService","isLogin is true");
				isSuccess=true;
			}else {
				loginWebRTC();
			}
		}
		return isSuccess;
	}

	/**
	 * True means the message was handed to signalService while logged in, not that it was
	 * delivered; with no service or no login it returns false and sends nothing.
	 */
	public boolean sendMsg(int chatType,String peerId,String content,String nativeId ){
		boolean isSuccess=false;
		if (null!=signalService&&signalService.isLogin()){
			signalService.sendMessage(chatType, peerId, content, nativeId);
			isSuccess=true;
		}
		return isSuccess;
	}

	/**
	 * Order of checks: an active call, a missing service, a login in progress and a lost login
	 * each end the method first, so the link probe is sent only when logged in and idle.
	 */
	public void checkConn(){
		Log.i("ttt","checkConn");
		if(iscallIng){
			return;
		}
		if (null == signalService){
			startService(new Intent(this, MessageManagerService.class));
		}else if (isLogining){
			return;
		} else if (!signalService.isLogin()){
			checkLogin();
		}else {
			long res=preferences.getLong(Constants.CHECK_CONN_RES,0);
			// CHECK_CONN_RES holds a timestamp; more than 100 000 ms since it means a stale link.
			// Example: the first probe stores now − 10 000; if that value is still stored 91 s
			// later, 101 000 > 100 000 and the connection is closed.
			if(res!=0&&System.currentTimeMillis()-res>100000){
				Log.i("ttt", "re login");
				signalService.closeConnect();
			}else {
				SharedPreferences.Editor editor = preferences.edit().putLong(Constants.APP_CHECK_TIME,System.currentTimeMillis());
				// Only the first probe seeds the timestamp, backdated by 10 s; later probes leave
				// it alone and only refresh APP_CHECK_TIME.
				if (res == 0) {
					editor.putLong(Constants.CHECK_CONN_RES,System.currentTimeMillis()-10000);
				}
				editor.apply();
				int uid=preferences.getInt(Constants.USER_UID,0);
				// The probe is an ordinary message of type 1 to peer "10000", with an id built
				// from the stored USER_UID, which defaults to 0.
				signalService.sendMessage(1, "10000", "checkconnect", Tools.getMsgId(""+uid));
			}
		}
	}
	/**
	 * Removes only the saved password, so the account name remains while loginWebRTC can no longer
	 * log in automatically.
	 */
	public void exitLogin(){
		preferences.edit().remove(Constants.USER_PASSWORD).apply();
		isLogining = false;
		if (signalService != null) {
			signalService.closeConnect();
		}
	}
	/**
	 * Builds the emoticon name list and a name to drawable-id map, where the i-th name uses
	 * drawable "zem"+i. getIdentifier returns 0 when no such drawable exists.
	 */
	private void initEmoticons() {
		mEmoticonsId = new HashMap<String, Integer>();
		mEmoticons = new ArrayList<String>();
		mEmoticons_Zem = new ArrayList<String>();
		String[] emotionQ = this.getResources().getStringArray(R.array.emotion_str_q);
		for (int i = 1; i < emotionQ.length + 1; i++) {
			String emoticonsName = emotionQ[i - 1];
			int emoticonsId = this.getResources().getIdentifier("zem" + i, "drawable", this.getPackageName());
			mEmoticons.add(emoticonsName);
			mEmoticons_Zem.add(emoticonsName);
			mEmoticonsId.put(emoticonsName, emoticonsId);
			// A delete entry follows every 31st emoticon, one per page. With 40 names the list is
			// 1–31, delete, 32–40, delete; when the count is a multiple of 31 this and the next
			// check both fire, giving two delete entries at the end.
			if (i % 31 == 0 && i != 0) {
				emoticonsName ="删除";
				emoticonsId = this.getResources().getIdentifier("selector_del_btn", "drawable", this.getPackageName());
				mEmoticons.add(emoticonsName);
				mEmoticons_Zem.add(emoticonsName);
				// Every delete entry uses the same key, so the map holds it once even when the
				// list holds it several times.
				mEmoticonsId.put(emoticonsName, emoticonsId);
			}
			if (i == emotionQ.length){
				emoticonsName ="删除";
				emoticonsId = this.getResources().getIdentifier("selector_del_btn", "drawable", this.getPackageName());
				mEmoticons.add(emoticonsName);
				mEmoticons_Zem.add(emoticonsName);
				mEmoticonsId.put(emoticonsName, emoticonsId);
			}
		}

		// The second set follows the same 31-per-page layout, using "zemd"+i drawables and its own
		// list and map.
		mEmoticonsId_d = new HashMap<String, Integer>();
		mEmoticons_d = new ArrayList<String>();
		mEmoticons_Zem_d = new ArrayList<String>();
		String[] emotionD = this.getResources().getStringArray(R.array.emotion_str_d);
		for (int i = 1; i < emotionD.length + 1; i++) {
			String emoticonsName = emotionD[i - 1];
			int emoticonsId = this.getResources().getIdentifier("zemd" + i, "drawable", this.getPackageName());
			mEmoticons_d.add(emoticonsName);
			mEmoticons_Zem_d.add(emoticonsName);
			mEmoticonsId_d.put(emoticonsName, emoticonsId);
			if (i % 31 == 0 && i != 0) {
				emoticonsName ="删除";
				emoticonsId = this.getResources().getIdentifier("selector_del_btn", "drawable", this.getPackageName());
				mEmoticons_d.add(emoticonsName);
				mEmoticons_Zem_d.add(emoticonsName);
				mEmoticonsId_d.put(emoticonsName, emoticonsId);
			}
			if (i == emotionD.length){
				emoticonsName ="删除";
				emoticonsId = this.getResources().getIdentifier("selector_del_btn", "drawable", this.getPackageName());
				mEmoticons_d.add(emoticonsName);
				mEmoticons_Zem_d.add(emoticonsName);
				mEmoticonsId_d.put(emoticonsName, emoticonsId);
			}
		}
		// The sticker lists are filled here, so they are ready whenever the emoticon tables are.
		getKatongList();
	}

	public static BaseApplicasion getInstance(){
		return instance;
	}

	public void setUserData(UserData userData){
		this.userData = userData;
	}

	public UserData getUserData(){
		return userData;
	}

	/**
	 * Matches only a real id: with oid -1 it returns false even when no chat is open.
	 */
	public static boolean isChating(int oid){
		if (oid !=-1&&oid == curChatOid){
			return true;
		}
		return false;
	}
	public static void setCurChatOid(int oid){
		curChatOid = oid;
	}
	public static int getCurChatOid(){
		return curChatOid;
	}
	/**
	 * Returns null when no Handler is stored under the key.
	 */
	public static Handler getHandlers(String uuid) {
		Log.i("MReceiveChatListener", "====>GETUID===="+"Handler"+uuid);
		return  handlers.get(uuid);

	}

	public static void removeHandler( String key) {
		if (handlers.get(key) != null) {
			handlers.remove(key);
		}
		Log.i("MReceiveChatListener", "====>Remove===="+"Handler");
	}


	/**
	 * Replaces any Handler already stored under the key, so each key maps to at most one Handler.
	 */
	public static void putHandler(String key, Handler handler) {
		if (handlers.get(key) != null) {
			handlers.remove(key);
		}
		handlers.put(key, handler);
		Log.i("MReceiveChatListener", handlers.get(key)+"");
	}

	/**
	 * Runs only while IMAG_PATH is null. It falls back to app-internal storage when FileUtils
	 * gives no SD path.
	 */
	private  void createFolder() {
		if (IMAG_PATH == null) {
			SAVE_PATH = FileUtils.getSDPath();
			if (SAVE_PATH == null) {
				SAVE_PATH = instance.getFilesDir().toString();
			}
			// IMAG_PATH is taken from the base before "uyudao" is appended, so images sit beside
			// the app folder. Example: base /sdcard gives /sdcard/image, /sdcard/uyudao and
			// /sdcard/uyudao/thumbnail.
			IMAG_PATH = SAVE_PATH + File.separator + "image";
			SAVE_PATH = SAVE_PATH + File.separator + "uyudao";
			THUMBNAIL_PATH = SAVE_PATH + File.separator + "thumbnail";
			VOICE_PATH = SAVE_PATH + File.separator + "voice";
			FILE_PATH = SAVE_PATH + File.separator + "file";
			if (!FileUtils.isFileExists(IMAG_PATH)) {
				FileUtils.createDirFile(IMAG_PATH);
			}
			if (!FileUtils.isFileExists(THUMBNAIL_PATH)) {
				FileUtils.createDirFile(THUMBNAIL_PATH);
			}
			if (!FileUtils.isFileExists(VOICE_PATH)) {
				FileUtils.createDirFile(VOICE_PATH);
			}
			if (!FileUtils.isFileExists(FILE_PATH)) {
				FileUtils.createDirFile(FILE_PATH);
			}
		}
	}
	/**
	 * Fills 16 parallel entries, names katong1 to katong16 and their drawable ids, so index i in
	 * one list matches index i in the other.
	 */
	private void getKatongList(){
		katongIdlist = new ArrayList<Integer>();
		katongNamelist = new ArrayList<String>();
		for(int i = 1;i<17;i++){
			String name = "katong"+i;
			int emoticonsId = this.getResources().getIdentifier("katong"+i, "drawable", this.getPackageName());
			katongNamelist.add(name);
			katongIdlist.add(emoticonsId);
		}
	}


	/**
     * 关闭全部Activity
     */
	public static void finishall() {
		// Finishes every tracked activity in both lists, then empties the lists; the sizes are
		// read before the loops start.
		int size = activitylist.size();
		for(int i = 0;i<size;i++){
			Activity tmpActivity=activitylist.get(i);
			tmpActivity.finish();
		}
		int ytsize = Ykactivitylist.size();
		for(int i = 0;i<ytsize;i++){
			Activity tmpActivity=Ykactivitylist.get(i);
			tmpActivity.finish();
		}
		activitylist.clear();
		Ykactivitylist.clear();
	}

	/**
	 * Finishes every tracked activity except the one passed in.
	 */
	public static void finishOld(Activity activity) {
		int size = activitylist.size();
		for(int i = 0;i<size;i++){
			Activity tmpActivity=activitylist.get(i);
			if(tmpActivity!=activity){
				tmpActivity.finish();
			}
		}
		int yksize = Ykactivitylist.size();
		for(int i = 0;i<yksize;i++){
			Activity tmpActivity=Ykactivitylist.get(i);
			if(tmpActivity!=activity){
				tmpActivity.finish();
			}
		}
		// Both lists are emptied, including the kept activity, so it must add itself again to be
		// finished by a later call.
		activitylist.clear();
		Ykactivitylist.clear();
	}

}
