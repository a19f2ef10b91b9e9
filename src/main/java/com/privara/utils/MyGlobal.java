/*
 * Serves as the app's Application object and a shared store: onCreate keeps a static reference to
 * it, starts push messaging, creates the shared model objects and configures the image loader.
 * Screens read and write the public items and lists through getInstance, and init, recycle and
 * onTerminate reset or empty them. GetSendText turns emoticon codes found in a string into inline
 * images, using the emoticons array for both the search tokens and the drawable names.
 */
package com.privara.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.jpush.android.api.JPushInterface;

import com.privara.items.AboutItem;
import com.privara.items.BasicTestItem;
import com.privara.items.BehaviorLogDetailItem;
import com.privara.items.BehaviorLogMonthItem;
import com.privara.items.BehaviourHotItem;
import com.privara.items.BehaviourItem;
import com.privara.items.BizReport2Item;
import com.privara.items.BizReportItem;
import com.privara.items.FeedbackBehaviourItem;
import com.privara.items.FindClassItem;
import com.privara.items.FindItem;
import com.privara.items.FindSortClassItem;
import com.privara.items.GradeLevelItem;
import com.privara.items.ImgUploadItem;
import com.privara.items.MsgItem;
import com.privara.items.PracticeClassItem;
import com.privara.items.PracticeItem;
import com.privara.items.ProfessorItem;
import com.privara.items.TodayBehaviourItem;
import com.privara.items.UserItem;
import com.privara.jpush.JPushSet;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class MyGlobal extends Application {
	
	/**
	 * Set in onCreate, so getInstance returns null before the Application has been created.
	 */
	public static MyGlobal global;
	public static String cache_path = "";
	
	//// ITEM
	public UserItem 		user						= null;
	public FindItem			itemFind 					= null;
	public FindClassItem	itemFindClass 				= null;
	public PracticeItem     itemPractice				= null;
	public AboutItem 		itemAbout 					= null;	
	public BehaviourItem  	itemBehaviour				= null;
	public FeedbackBehaviourItem itemFeedbackBehaviour 	= null;	
	public ImgUploadItem 	itemImgUpload 				= null;
	public BehaviourHotItem itemBehaviourHot			= null;
	public BizReport2Item 	itemBizReport2 				= null;
	
	////ARRAY
	public ArrayList<BasicTestItem> arrayBasicTest 					= null;
	public ArrayList<FindClassItem> arrayFindClass 					= null;
	public ArrayList<FindSortClassItem> arraySortFindClass 			= null;
	public ArrayList<FindItem> arrayFind 							= null;
	public ArrayList<PracticeClassItem> arrayPracticeClass 			= null;	
	public ArrayList<PracticeItem> arrayPractice 					= null;	
	public ArrayList<ProfessorItem> arrayProfessor 					= null;
	public ArrayList<MsgItem> arrayMsg 								= null;
	public ArrayList<MsgItem> arrayNewMsg 							= null;
	public ArrayList<GradeLevelItem>  arrayGradeLevel 			    = null;
	public ArrayList<BizReportItem>  arrayBizReport 				= null;
	public ArrayList<BehaviorLogMonthItem>  arrayBehaviorLogMonth 	= null;
	public ArrayList<BehaviorLogDetailItem>  arrayBehaviorLogDetail = null;
	public ArrayList<BehaviourItem>  arrayBehavior 					= null;
	public ArrayList<TodayBehaviourItem>  arrayTodayBehavior  		= null;
	
	/**
	 * Nothing in this class assigns the screen metrics; GetSendText sizes emoticon images from
	 * SCR_WIDTH and SCR_DENSITY, so they must be set first.
	 */
	public int SCR_WIDTH = 0;
	public int SCR_HEIGHT = 0;	
	public float SCR_DENSITY = 0;
	public int bannerWidth = 320;
	
	public boolean isGotoHomePage = false;
	public String fenxiangTitle = "";
	public String fenxiangContent = "";
	public String fenxiangUrl = "";
	
	public String ad_pic_url = "";
	public String ad_url = "";
	
	public DBAdapter dbAdp = null;
	
	/**
	 * Each code is both the token searched for in text and the name of a drawable resource.
	 */
	public String[] emoticons = {
     	"e415","e056","e057","e414","e405","e106","e418","e417","e40d","e40a","e404","e105","e409","e40e","e402","e108","e403","e058","e407","e401","e40f","e40b",
     	"e406","e413","e411","e412","e410","e107","e059","e416","e408","e40c","e11a","e10c","e32c","e32a","e32d","e328","e32b","e022","e023","e327","e329",
     	"e32e","e335","e334","e337","e336","e13c","e330","e331","e326","e03e","e11d","e05a","e00e","e421","e420","e00d","e010","e011","e41e","e012","e422",
     	"e22e","e22f","e231","e230","e427","e41d","e00f","e41f","e14c","e201","e115","e428","e51f","e429","e424","e423","e253","e426","e111","e425","e31e",
     	"e31f","e31d","e001","e002","e005","e004","e51a","e519","e518","e515","e516","e517","e51b","e152","e04e","e51c","e51e","e11c","e536","e003","e41c",
     	"e41b","e419","e41a"
    }; 
	
	@Override
	public void onCreate() {
		super.onCreate();
		global = this;
		
		// Push setup and data creation run before any Activity, so screens find the shared items
		// already non-null.
		JPushInit();
		
		//初始化
		init();
		initImageLoader(this);	
		
		
	}
	
	@Override
	public void onTerminate() {
		recycle();
		super.onTerminate();
	}
	
	/**
	 * Both the push SDK and JPushSet get the application Context, which lives as long as the
	 * process.
	 */
	private void JPushInit(){
		JPushInterface.init(getApplicationContext());
		JPushSet.setContext(getApplicationContext());
	}
	
	/**
	 * Replaces every shared item and list with a fresh empty one and clears the sharing and ad
	 * strings, so calling it again starts from a blank state.
	 */
	public void init(){
		
		user = new UserItem();
		itemFind = new FindItem();
		itemFindClass = new FindClassItem();
		itemPractice = new PracticeItem();
		itemAbout = new AboutItem();
		itemBehaviour = new BehaviourItem();
		itemFeedbackBehaviour = new FeedbackBehaviourItem();
		itemImgUpload = new ImgUploadItem();
		itemBehaviourHot = new BehaviourHotItem();
		itemBizReport2 = new BizReport2Item();
		arrayBasicTest = new ArrayList<BasicTestItem>();
		arrayFindClass = new ArrayList<FindClassItem>();
		arraySortFindClass = new ArrayList<FindSortClassItem>();
		arrayFind = new ArrayList<FindItem>();
		arrayPracticeClass = new ArrayList<PracticeClassItem>();
		arrayPractice = new ArrayList<PracticeItem>();
		arrayProfessor = new ArrayList<ProfessorItem>();
		arrayMsg = new ArrayList<MsgItem>(); 	
		arrayNewMsg = new ArrayList<MsgItem>(); 	
		arrayGradeLevel = new ArrayList<GradeLevelItem>();
		arrayBizReport = new ArrayList<BizReportItem>();
		arrayBehaviorLogMonth = new ArrayList<BehaviorLogMonthItem>();
		arrayBehaviorLogDetail = new ArrayList<BehaviorLogDetailItem>();
		arrayBehavior = new ArrayList<BehaviourItem>();
		arrayTodayBehavior = new ArrayList<TodayBehaviourItem>();
				
		isGotoHomePage = false;
		fenxiangTitle = "";
		fenxiangContent = "";
		fenxiangUrl = "";
		
		ad_pic_url = "";
		ad_url = "";
				
	}
	
	public static MyGlobal getInstance(){
		return global;
	}

	/**
	 * Unlike init, keeps the same objects: items get recycle() and lists are emptied, with null
	 * checks so it also works before init has run.
	 */
	public void recycle(){
		if(null != user)
			user.recycle();
		if(null != itemFind)
			itemFind.recycle();
		if(null != itemFindClass)
			itemFindClass.recycle();
		if(null != itemPractice)
			itemPractice.recycle();
		if(null != itemAbout)
			itemAbout.recycle();			
		if(null != itemBehaviour)
			itemBehaviour.recycle();			
		if(null != itemFeedbackBehaviour)
			itemFeedbackBehaviour.recycle();	
		if(null != itemImgUpload)
			itemImgUpload.recycle();
		if(null != itemBehaviourHot)
			itemBehaviourHot.recycle();
		if(null != itemBizReport2)
			itemBizReport2.recycle();
		if(null != arrayBasicTest)
			arrayBasicTest.clear();
		if(null != arrayFindClass)
			arrayFindClass.clear();
		if(null != arraySortFindClass)
			arraySortFindClass.clear();
		if(null != arrayFind)
			arrayFind.clear();
		if(null != arrayPracticeClass)
			arrayPracticeClass.clear();
		if(null != arrayPractice)
			arrayPractice.clear();
		if(null != arrayProfessor)
			arrayProfessor.clear();
		if(null != arrayMsg)
			arrayMsg.clear();
		if(null != arrayNewMsg)
			arrayNewMsg.clear();		
		if(null != arrayGradeLevel)
			arrayGradeLevel.clear();
		if(null != arrayBizReport)
			arrayBizReport.clear();
		if(null != arrayBehaviorLogMonth)
			arrayBehaviorLogMonth.clear();
		if(null != arrayBehaviorLogDetail)
			arrayBehaviorLogDetail.clear();
		if(null != arrayBehavior)
			arrayBehavior.clear();
		if(null != arrayTodayBehavior)
			arrayTodayBehavior.clear();
	}
	/**
	 * Replaces emoticon codes in the text with scaled emoticon images.
	 */
	public SpannableStringBuilder GetSendText(Context context, String text){
		
		String packName = getPackageName();
		SpannableStringBuilder retStr = new SpannableStringBuilder(text);
		
		Resources res = getResources();
		
		//検索文字列
		int currentIndex = 0;	//最新位置
		int strLength = 0;		//文字数
		
		for(int num = 0; num < emoticons.length; num++){
		
			currentIndex = 0; strLength = 0;
			// The search restarts just past the previous match: for "xe415e415" the code "e415" is
			// found at 1, then searched from 5 and found at 5, then from 9, which ends the loop.
			while((currentIndex = text.indexOf( emoticons[num], currentIndex + strLength )) > -1){

				int id = res.getIdentifier( emoticons[num], "drawable", packName );
				
				strLength = emoticons[num].length();
				Bitmap bmSrc = BitmapFactory.decodeResource(res, id);
				// Each match decodes the drawable again and scales it to a square of SCR_WIDTH *
				// SCR_DENSITY / 15 pixels, e.g. 720 * 2 / 15 = 96; a width or density of 0 gives
				// size 0, which createScaledBitmap rejects.
				Bitmap bmDst = Bitmap.createScaledBitmap(bmSrc, (int)(global.SCR_WIDTH *global.SCR_DENSITY / 15),(int)(global.SCR_WIDTH *global.SCR_DENSITY / 15), true);
				// Spans are laid on the original text positions, so the codes remain in the string
				// and only display as images.
				retStr.setSpan(new ImageSpan(bmDst), currentIndex, currentIndex + strLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
		}
		return retStr;
	}
	
	
	/**
	 * Must run before any ImageLoader.getInstance() use; LIFO makes the newest requests load
	 * first, memory entries are limited to 480 x 800 with one size kept per image, and disc cache
	 * files are named by MD5.
	 */
	public static void initImageLoader(Context context) {
	    // This configuration tuning is custom. You can tune every option, you may tune some of them,
	    // or you can create default configuration by
	    //  ImageLoaderConfiguration.createDefault(this);
	    // method.
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	        .threadPriority(Thread.NORM_PRIORITY - 1)
	        .denyCacheImageMultipleSizesInMemory()
	        .discCacheFileNameGenerator(new Md5FileNameGenerator())
	        .tasksProcessingOrder(QueueProcessingType.LIFO)
	        .memoryCacheExtraOptions(480, 800)
	        .build();
	    // Initialize ImageLoader with configuration.
	    ImageLoader.getInstance().init(config);
	}
	
	
}
