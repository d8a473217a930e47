/*
 * Builds a joke certificate from a type chosen on the previous screen and the user's name, age,
 * sex and avatar, and lets the user save and share it as an image. Init picks the title and
 * background from the CID intent extra, fills an HTML template from the assets and writes it to
 * external storage, then shows it in a WebView. Each keystroke in a field rebuilds and reloads
 * that page. An avatar comes from the camera or gallery, passes through a crop activity, is saved
 * as a PNG, and its file URL feeds the template. Saving captures the WebView into a JPEG whose
 * path the three share buttons then send; the watchers and buttons use views and the webview that
 * Init looks up, so Init must run first.
 */
package com.talnelor.fun_credentials;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talnelor.common.Common;
import com.talnelor.common.toHtml;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.youmi.android.AdManager;
import net.youmi.android.spot.SpotManager;

public class Create_Credentials extends Activity{
	 
	 		/**
	 		 * Request codes that tell the three activity results apart in onActivityResult.
	 		 */
	 		private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照  
	 		private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择  
	 		private static final int PHOTO_REQUEST_CUT = 3;// 结果  
	 		
	 		private TextView Create_Title;
	 		private EditText Edt_Name;
	 		private EditText Edt_Age;
	 		private EditText Edt_Sex;
	 		private WebView webview;
	 		

	 		/**
	 		 * Defaults shown in the first render before anything is typed; Init's switch
	 		 * overwrites the title and background.
	 		 */
	 		private String GET_Title="劳动光荣证";
	 		private String ImageResource="laodong";
	 		private String Rep_Name="盖地虎";
	 		private String Rep_Age="25";
	 		private String Rep_Sex="男";
	 		/**
	 		 * Formatted once when the activity is constructed, in the year-month-day style of
	 		 * GetDate's non-image branch.
	 		 */
	 		private String Rep_Dates=GetDate("date");
	 		private String Rep_Num = Common.GetEvenNum(100, 1000)+"";
	 		/**
	 		 * Avatar holds the file URL of the last saved avatar and Avatar_Temp the value put
	 		 * into the template; both stay empty until saveImage succeeds, and Save refuses while
	 		 * Avatar_Temp is empty.
	 		 */
	 		private String Avatar="";
	 		private String Avatar_Temp="";
	 		/**
	 		 * Empty until a save succeeds; the share buttons only run when this is non-empty.
	 		 */
	 		private String Create_SDCard_Path="";
	 		private String Page_Str;
	 		/**
	 		 * Side in pixels of the square crop requested from the crop activity.
	 		 */
	 		private static int cwidth = 120;
	 		private String path;
	 		
	 		
	 	 /* 头像名称 */  
	 		File tempFile = new File(Environment.getExternalStorageDirectory(), "imagephoto.jpg");  
	 		
	   /**
	    * Initial WebView zoom in percent, recomputed in Init from the screen width.
	    */
	   private int viewscala=100;
	 		//用户名称监听事件
	 		private	TextWatcher Edt_Name_Watcher = new TextWatcher() {            
	 	       @Override           
	 	       public void onTextChanged(CharSequence s, int start, int before, int count) { 
	 	       	Rep_Name=Edt_Name.getText().toString();
	 	    			Rep_Age=Edt_Age.getText().toString();
	 	    			Rep_Sex=Edt_Sex.getText().toString();
	 	    			String url=CreateHTML();
	 	        webview.loadUrl(url);	   
	 	       }
	 	       @Override           
	 	       public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	 	       }
	 	       @Override           
	 	       public void afterTextChanged(Editable s) {
	 	       }
	 	   };   
	 	   
	 	  private	TextWatcher Edt_Age_Watcher = new TextWatcher() {            
	 	       @Override           
	 	       public void onTextChanged(CharSequence s, int start, int before, int count) { 
	 	       	Rep_Name=Edt_Name.getText().toString();
	 	    			Rep_Age=Edt_Age.getText().toString();
	 	    			Rep_Sex=Edt_Sex.getText().toString();
	 	    			String url=CreateHTML();
	 	            webview.loadUrl(url);
	 	       }
	 	       @Override           
	 	       public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	 	       }
	 	       @Override           
	 	       public void afterTextChanged(Editable s) {
	 	       }
	 	   };   
	 	   
	 	  private	TextWatcher Edt_Sex_Watcher = new TextWatcher() {            
	 	       @Override           
	 	       public void onTextChanged(CharSequence s, int start, int before, int count) { 
	 	       	Rep_Name=Edt_Name.getText().toString();
	 	    			Rep_Age=Edt_Age.getText().toString();
	 	    			Rep_Sex=Edt_Sex.getText().toString();
	 	    			// Only this watcher copies Avatar into Avatar_Temp before rendering; the
	 	    			// name and age watchers render whatever Avatar_Temp already holds.
	 	    			Avatar_Temp=Avatar;
	 	    			String url=CreateHTML();
	 	        webview.loadUrl(url);
	 	       }
	 	       @Override           
	 	       public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	 	       }
	 	       @Override           
	 	       public void afterTextChanged(Editable s) {
	 	       }
	 	   };   	  
	       
	       @Override 
	 	    protected void onCreate(Bundle savedInstanceState) { 
	 	        super.onCreate(savedInstanceState); 
	 	    		// Initialised here and stopped in onDestroy, so the share calls work only
	 	    		// while the activity lives.
	 	    		ShareSDK.initSDK(this);
	 	        setContentView(R.layout.crate_credentials); 
	 	     	 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	 	            	  
	 	     	// When storage isn't mounted, Init is skipped and the field views and webview stay
	 	     	// null, so the dialog is the only way on.
	 	     	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	 	     		Init();
	 	     	
	        // This runs after Init, so the title set here is the one Init's switch chose from the
	        // CID extra.
	        Typeface fontFace = Typeface.createFromAsset(getAssets(),  "fonts/katong.ttf");
	        Create_Title=findViewById(R.id.Create_Title);

	        Create_Title.setTypeface(fontFace);
	        Create_Title.setText(GET_Title);
	     	}else{
       Jump_AlertDialog();
     	}
	       }
	     
  
      /**
       * The OK button returns to the main screen and finishes this activity.
       */
      private void Jump_AlertDialog(){
          AlertDialog alertDialog = new AlertDialog.Builder(this)   
              .setTitle("未找到SD卡")  
              .setMessage("请插入SD卡后再使用该功能")  
              .setIcon(R.drawable.ic_launcher)  
              .setPositiveButton("确定", new DialogInterface.OnClickListener() {   
                  @Override  
                  public void onClick(DialogInterface dialog, int which) {  
                   Common.JumpAct(Create_Credentials.this,MainActivity.class,0);
                   Create_Credentials.this.finish();
                  }   
                 })
              .create();  
          alertDialog.show();
      }	
      
       
       @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	     private void Init(){
	    	AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
	       	 
		    SpotManager.getInstance(this).loadSpotAds();	 
		    SpotManager.getInstance(this).setSpotTimeout(5000);
	    	 File sdPath = Environment.getExternalStorageDirectory();  
	    	WindowManager wm = this.getWindowManager();
	    	   int width = wm.getDefaultDisplay().getWidth();
	    	   // For a 720-pixel-wide screen: 720 / 480 * 100 = 150, so a page laid out for 480
	    	   // pixels fills the width.
	    	   viewscala=(int)(width*1.0f/480.0f*100.0f);
	    	   
	 	    final String path = sdPath.getPath() + "/fun_credentials/res/"; 
	 		   File resDir=new File(path);
	 		   // Resources are copied only when the res folder is absent; an existing folder is
	 		   // kept as it is, so later asset changes aren't copied over it.
	 		   if(!resDir.exists()){
	 			  CopyAssets("res", Environment.getExternalStorageDirectory()+ "/fun_credentials/res/");
	 		   }
	   
 
	    
	    	Edt_Name=findViewById(R.id.Edt_Name);
	    		Edt_Name.addTextChangedListener(Edt_Name_Watcher);
	    		Edt_Age=findViewById(R.id.Edt_Age);
	    		Edt_Age.addTextChangedListener(Edt_Age_Watcher);
	    		Edt_Sex=findViewById(R.id.Edt_Sex);
	    		Edt_Sex.addTextChangedListener(Edt_Sex_Watcher);
	    	 // Every button gets its own Btn_Click, which dispatches on the view id.
	    	 findViewById(R.id.Btn_Choose_Pic).setOnClickListener(new Btn_Click());
	    	 findViewById(R.id.Btn_Save).setOnClickListener(new Btn_Click());
	    	 findViewById(R.id.btn_sina).setOnClickListener(new Btn_Click());
        findViewById(R.id.btn_wechat).setOnClickListener(new Btn_Click());
    	 findViewById(R.id.btn_wechatmoments).setOnClickListener(new Btn_Click());
	    	
   
        
        // CID carries the id of the button pressed on the calling screen; a missing extra falls
        // back to Btn_laodong, and an id matching no case keeps the field defaults.
        int index=getIntent().getIntExtra("CID", R.id.Btn_laodong);
        switch(index){
        case R.id.Btn_laodong:
        	GET_Title="劳动光荣证";
        	ImageResource="laodong";
        	break;
        case R.id.Btn_paoniu:
        	GET_Title="泡妞证";
        	ImageResource="paoniu";
        	break;
        case R.id.Btn_tufei:
        	GET_Title="土匪资格证";
        	ImageResource="tufei";
        	break;
        case R.id.Btn_wanglian:
        	GET_Title="网恋许可证";
        	ImageResource="wanglian";
        	break;
        case R.id.Btn_chiqing:
        	GET_Title="痴情证";
        	ImageResource="chiqing";
        	break;
        case R.id.Btn_xingqi:
        	GET_Title="行乞证";
        	ImageResource="xingqi";
        	break;
        case R.id.Btn_huyou:
        	GET_Title="忽悠证";
        	ImageResource="huyou";
        	break;
        case R.id.Btn_tufu:
        	GET_Title="屠夫证";
        	ImageResource="tufu";
        	break;
        case R.id.Btn_jianghu:
        	GET_Title="浆糊证";
        	ImageResource="jianghu";
        	break;
        case R.id.Btn_lianghaoshimin:
        	GET_Title="良好市民证";
        	ImageResource="lianghaoshimin";
        	break;
        case R.id.Btn_xinlizixun:
        	GET_Title="心理咨询师";
        	ImageResource="xinlizixun";
        	break;
        case R.id.Btn_guanshui:
        	GET_Title="灌水证";
        	ImageResource="guanshui";
        	break;
        case R.id.Btn_dushen:
        	GET_Title="赌神证";
        	ImageResource="dushen";
        	break;
        case R.id.Btn_bianren:
        	GET_Title="扁人许可证";
        	ImageResource="bianren";
        	break;
        case R.id.Btn_chuiniu:
        	GET_Title="吹牛许可证";
        	ImageResource="chuiniu";
        	break;
        case R.id.Btn_konglong:
        	GET_Title="恐龙证";
        	ImageResource="konglong";
        	break;
        case R.id.Btn_guangguen:
        	GET_Title="光棍证";
        	ImageResource="guangguen";
        	break;
        case R.id.Btn_liangjiafunv:
        	GET_Title="良家妇女证";
        	ImageResource="liangjiafunv";
        	break;
        case R.id.Btn_xunzhaoyixing:
        	GET_Title="寻找异性证";
        	ImageResource="xunzhaoyixing";
        	break;
        case R.id.Btn_sibuyaolian:
        	GET_Title="死不要脸证";
        	ImageResource="sibuyaolian";
        	break;
        case R.id.Btn_lvshi:
        	GET_Title="律师执业证";
        	ImageResource="lvshi";
        	break;
        case R.id.Btn_qianshui:
        	GET_Title="潜水证";
        	ImageResource="qianshui";
        	break;
        case R.id.Btn_maiba:
        	GET_Title="麦霸证";
        	ImageResource="maiba";
        	break;
        case R.id.Btn_kongbufenzi:
        	GET_Title="恐怖份子证";
        	ImageResource="kongbufenzi";
        	break;
        case R.id.Btn_meimei:
        	GET_Title="超级美眉证";
        	ImageResource="meimei";
        	break;
        case R.id.Btn_laonianchidai:
        	GET_Title="老年痴呆证";
        	ImageResource="laonianchidai";
        	break;
        case R.id.Btn_chunan:
        	GET_Title="处男证";
        	ImageResource="chunan";
        	break;
        case R.id.Btn_chunv:
        	GET_Title="处女证";
        	ImageResource="chunv";
        	break;
        case R.id.Btn_shaonianchidai:
        	GET_Title="少年痴呆症";
        	ImageResource="shaonianchidai";
        	break;
        case R.id.Btn_fachun:
        	GET_Title="发春证";
        	ImageResource="fachun";
        	break;
        case R.id.Btn_guaiguainv:
        	GET_Title="乖乖女证";
        	ImageResource="guaiguainv";
        	break;
        case R.id.Btn_shunv:
        	GET_Title="淑女证";
        	ImageResource="shunv";
        	break;
        case R.id.Btn_shilian:
        	GET_Title="失恋证";
        	ImageResource="shilian";
        	break;
        case R.id.Btn_selang:
        	GET_Title="色狼证";
        	ImageResource="selang";
        	break;
        case R.id.Btn_shuaige:
        	GET_Title="超级帅哥证";
        	ImageResource="shuaige";
        	break;       	
        }    

    		//webview代码
    		webview=findViewById(R.id.web_3d);  
    		 // Scripts and plugins are enabled for the template page; overview mode fits the page
    		 // to the view width.
    		 WebSettings set=webview.getSettings();  
    		 set.setJavaScriptEnabled(true);  //支持js
    	    set.setLoadWithOverviewMode(true);
    	    set.setPluginState(android.webkit.WebSettings.PluginState.ON);
    	    webview.setWebViewClient(new MvtFlashWebViewClient());
			//启动缓存支持
			webview.setDrawingCacheEnabled(true);
	 		webview.setInitialScale(viewscala);  
	 		webview.setBackgroundColor(Color.TRANSPARENT);  //传入颜色ARGB
    	    // The first render comes after the switch, so the background matches the chosen type.
    	    String url=CreateHTML();
    	    webview.getSettings().setDefaultTextEncodingName("utf-8"); 		
    	    webview.loadUrl(url); 

	       }
	       
	       /**
	        * Reads the template from the assets on every call, substitutes the placeholders,
	        * writes the page into the res folder that CopyAssets filled and returns its file URL,
	        * so relative paths in the template resolve against the copied resources.
	        */
	       public String CreateHTML() {
	    	Page_Str = "";  
	   	 
	     	path = Create_Folder("/fun_credentials/res/");
	        try { 
	            InputStreamReader inputReader = new InputStreamReader(
	                    getResources().getAssets().open("index.html"));
	            BufferedReader bufReader = new BufferedReader(inputReader);  
	            String line = "";
	            
	            while((line = bufReader.readLine()) != null)
	                Page_Str += line;  
	            bufReader.close();

	        } catch (IOException e) {
	            e.printStackTrace();
	        }  
	        // Only the three typed values are escaped; background name, date, number and avatar
	        // URL are inserted as they are.
	        Page_Str=Page_Str.replace("{Name}", htmlText(Rep_Name));
	    		Page_Str=Page_Str.replace("{BGIMG}", ImageResource);
	    		Page_Str=Page_Str.replace("{Sex}", htmlText(Rep_Sex));
	    		Page_Str=Page_Str.replace("{Age}", htmlText(Rep_Age));
	    		Page_Str=Page_Str.replace("{Date}", Rep_Dates);
	    		Page_Str=Page_Str.replace("{Num}", Rep_Num);
	    		Page_Str=Page_Str.replace("{Pic}", Avatar_Temp);
	    		// Removes every literal null left in the page whatever its source; a typed name of
	    		// nullx renders as x.
	    		Page_Str=Page_Str.replace("null", "");

	        // The same file is overwritten on every call.
	        toHtml.saveStringToFile(path+"/index.html", Page_Str);
	        return "file://" + path + "/index.html";
	    } 

	       /**
	        * Null becomes an empty string; otherwise HTML special characters are escaped, so A&B
	        * becomes A&amp;B.
	        */
	       private static String htmlText(String text) {
	    	   return text == null ? "" : TextUtils.htmlEncode(text);
	       }

	        
     	 public void saveWebviewPic(){
    	     	// Cleared first so that a failed save leaves the share buttons blocked instead of
    	     	// pointing at an earlier image.
    	     	Create_SDCard_Path="";
    	 		  // capturePicture records the whole page content, not only the visible part;
    	 		  // RGB_565 has no alpha channel.
    	 		  Picture picture = webview.capturePicture(); 
    	 		    Bitmap bmp = Bitmap.createBitmap( 
    	 		    		picture.getWidth(), picture.getHeight(), Bitmap.Config.RGB_565); 
    	 		    Canvas c = new  Canvas(bmp); 
    	 		    picture.draw(c); 
    	 		    	  //存储文件到SDCARD
	 		    	   
     	        	final String FileName_path =  Create_Folder("/fun_credentials/temp/")+"/"+GetDate("imgname")+".jpg";  
      	       // The share buttons check only that this path is non-empty. It is set, and the
      	       // toast shown, only when savePic has written the file.
      	       if(savePic(FileName_path, bmp, 1)){
      	       Create_SDCard_Path =FileName_path;
      	       Toast.makeText(getApplicationContext(), "证件已生成，存储在："+Create_SDCard_Path, Toast.LENGTH_LONG).show(); 
      	       }
     	 }
     	 
		/**
		 * quality 1 gives JPEG 85, 2 gives PNG, 3 gives JPEG 75 and 5 gives JPEG 100. Any other
		 * value creates the file but writes nothing into it. The method returns false for a null
		 * or recycled bitmap, or when the file can't be opened or written.
		 */
		public static boolean savePic(String path, Bitmap bmp, int quality) {
			if (bmp == null || bmp.isRecycled()) {
				return false;
			}
			File myCaptureFile = new File(path);
			BufferedOutputStream bos;
			// Starts true, so a quality value matching no branch returns true.
			boolean written = true;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
				if (quality == 1) {
					written = bmp.compress(Bitmap.CompressFormat.JPEG, 85, bos);
				} else if (quality == 2) {
					written = bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
				} else if (quality == 3) {
					written = bmp.compress(Bitmap.CompressFormat.JPEG, 75, bos);
				} else if (quality == 5) {
					// 保存原图质量
					written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				} 
				// The nested finally closes the stream even if flush throws; that IOException
				// still reaches the outer catch and returns false.
				try {
					bos.flush();
				} finally {
					bos.close();
				} 
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return written;
		}

         /**
          * Creates the folder under external storage if needed and returns its path; the result of
          * mkdirs isn't checked, so the path may not exist.
          */
         public String Create_Folder(String FolderName){
		  	   File sdPath = Environment.getExternalStorageDirectory();  
			    final String path = sdPath.getPath() + FolderName;
	  		   File dir=new File(path);   
	  		   if(!dir.exists()){dir.mkdirs();}
	  		   return path;
         }
         
 
        
 /**
  * The text uses the name field as it is now, which may differ from the name on the saved image.
  */
 public void Post_Sina(){
  	// 分享新浪
  		Platform.ShareParams sp = new SinaWeibo.ShareParams();
  	    sp.text = Edt_Name.getText().toString()+"使用特色证件生成的证件";
  	    sp.imagePath = Create_SDCard_Path;
  	 	    Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
  	 	    weibo.share(sp);
 }
 
  public void Post_Wechat(){
  		Platform.ShareParams sp = new Wechat.ShareParams();
  	    sp.text = Edt_Name.getText().toString()+"使用 特色证件 生成的证件";
  	    sp.imagePath = Create_SDCard_Path;        	  	   
  	 	    Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);        	  	   
  	 	    wechat.share(sp);    	
 }

  public void Post_Wechatmoments(){
  		Platform.ShareParams sp = new WechatMoments.ShareParams();
      sp.text = Edt_Name.getText().toString()+"使用 特色证件 生成的证件";
      sp.imagePath = Create_SDCard_Path;
     
      Platform wechatmoments =ShareSDK.getPlatform(this, WechatMoments.NAME);
      wechatmoments.share(sp);
  } 
        
     /**
      * Writes the cropped avatar as a timestamped PNG and updates Avatar only when compress
      * reports success; OnLoadPage runs even after a failure, rerendering with the previous
      * avatar.
      */
     public void saveImage(Bitmap mBitmap) { 
    		try { 
      		String path = Environment.getExternalStorageDirectory().getAbsolutePath();  
      		String    imagePath = path+"/fun_credentials/temp/"+GetDate("imgname")+".png";  
    
      		Create_Folder("/fun_credentials/temp/");
      		File f = new File(imagePath); 
    	    // The return value is ignored; FileOutputStream truncates an existing file anyway.
    	    f.createNewFile(); 
    	    FileOutputStream fOut = new FileOutputStream(f); 
    	    boolean written;
    	    try {
    	    	written = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut); 
    	    	fOut.flush(); 
    	    } finally {
    	    	fOut.close(); 
    	    }
    	    if (written) {
    	    	Avatar="file://"+imagePath;
    	    	Avatar_Temp=Avatar;
    	    }
        }catch (Exception e) { 
            // A null bitmap from the crop result lands here as a NullPointerException.
            e.printStackTrace(); 
        }    
     	OnLoadPage();
    }  
     
     /**
      * Same refresh as the watchers, but it always copies Avatar into Avatar_Temp first.
      */
     public void OnLoadPage(){
			Rep_Name=Edt_Name.getText().toString();
	  		Rep_Age=Edt_Age.getText().toString();
	  		Rep_Sex=Edt_Sex.getText().toString();
	  		Avatar_Temp=Avatar;
	  		String url=CreateHTML();
	  		webview.loadUrl(url);
     }

        private void showDialog() {     
     	 new AlertDialog.Builder(this)  
     	  .setTitle("选择头像")  
          .setPositiveButton("拍照", new DialogInterface.OnClickListener() {    
              @Override   
              public void onClick(DialogInterface dialog, int which) {    
                  dialog.dismiss();    
                  // With EXTRA_OUTPUT the camera writes the picture to tempFile, which is why
                  // onActivityResult crops tempFile instead of reading the result intent.
                  Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    
                  // 照相获取图片   
                  intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));    
                  startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);    
              }        
          })    
          .setNegativeButton("相册", new DialogInterface.OnClickListener() {          
              @Override  
              public void onClick(DialogInterface dialog, int which) {    
                  dialog.dismiss();    
                  // 从相册中去获取   
                  Intent intent = new Intent(Intent.ACTION_PICK, null); 
                  intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");    
                  startActivityForResult(intent, PHOTO_REQUEST_GALLERY);                }    
          }).show();    
     } 
     
        @Override    
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
        	// The flow runs camera or gallery, then crop, then setPicToView; each step starts the
        	// next one from here.
        	switch (requestCode) {
        	case PHOTO_REQUEST_TAKEPHOTO:
        			// Only the camera's resultCode is checked: a cancelled gallery or crop gives no data.
        			if(resultCode==RESULT_OK){
        			startPhotoZoom(Uri.fromFile(tempFile),cwidth);
        			}
			break;
        	case PHOTO_REQUEST_GALLERY:
        		if(data!=null){
        			startPhotoZoom(data.getData(),cwidth);
        		}
			break;
        	case PHOTO_REQUEST_CUT:
      		if(data!=null){
      				setPicToView(data);
      		}
			break;
		}
        	// Called for every request code, including ones not handled above.
        	super.onActivityResult(requestCode, resultCode, data);
        } 
        
        private void setPicToView(Intent picdata) {  
     	   
            Bundle bundle = picdata.getExtras();  
            if (bundle != null) {  
            	 // The bitmap arrives in the extras under data because startPhotoZoom sets
            	 // return-data to true.
            	 Bitmap bitmapData = bundle.getParcelable("data"); 
            	 saveImage(bitmapData);
            }  
            
        }  
        
        /** 
         * 裁剪图片方法实现  
         *  
         * @param uri 
         * @param size 
         */  
        private void startPhotoZoom(Uri uri,int size) {  
          Intent intent = new Intent("com.android.camera.action.CROP");  
          intent.setDataAndType(uri, "image/*");  
          // 设置裁剪  
          intent.putExtra("crop", "true");  
          // aspectX , aspectY :宽高的比例  
          intent.putExtra("aspectX", 1);  
          // A 1:1 aspect with equal output sizes yields a square; with cwidth 120 the bitmap is
          // 120 by 120.
          intent.putExtra("aspectY", 1);  
          // outputX,outputY : 裁剪图片宽高  
          intent.putExtra("outputX", size);  
          intent.putExtra("outputY", size);  
          intent.putExtra("return-data", true); 
          startActivityForResult(intent, PHOTO_REQUEST_CUT);  
      }  
        @SuppressLint("SimpleDateFormat")
        private static String GetDate(String Type){
        	  SimpleDateFormat formatter;
        	  // imgname selects a dash-separated pattern with seconds, usable in file names; two
        	  // saves within one second target the same file.
        	  if(Type=="imgname"){
        	  formatter =new SimpleDateFormat ("yyyy-MM-dd-HH-mm-ss");
        	  }else{
        	  // Any other Type gives the year-month-day pattern used for the {Date} placeholder.
        	  formatter =new SimpleDateFormat ("yyyy年MM月dd日");}
        	  Date curDate =new Date(System.currentTimeMillis());

        	return formatter.format(curDate);	
     }

		/**
		 * Copies an asset folder recursively to external storage: names containing a dot are
		 * copied as files, replacing existing ones, and other names are treated as subfolders and
		 * recursed into. A failed listing returns silently, and a failing file is printed and
		 * skipped while the loop continues.
		 */
		private void CopyAssets(String assetDir, String Path_dir) {
			String[] files;
			try {
				files = getResources().getAssets().list(assetDir);
			} catch (IOException e) {
				return;
			}
			File mWorkingPath = new File(Path_dir);
			if (!mWorkingPath.exists()) {
				mWorkingPath.mkdirs();
			}
			for (int i = 0; i < files.length; i++) {
				try {
					String fileName = files[i];
					if (fileName.contains(".")) {
						File outFile = new File(mWorkingPath, fileName);
						if (outFile.exists())
							outFile.delete();
						InputStream in = null;
						if (assetDir.length() != 0)
							in = getAssets().open(assetDir + "/" + fileName);
						else
							in = getAssets().open(fileName);
						OutputStream out = null;
						try {
						out = new FileOutputStream(outFile);
						// Transfer bytes from in to out
						byte[] buf = new byte[1024];
						int len;
						// read returns -1 at end of stream, which ends the loop.
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
						} finally {
						in.close();
						if (out != null)
							out.close();
						}
					} else {
						// With an empty assetDir the name is already the full asset path, so no
						// separator is added.
						if (assetDir.length() == 0)
							CopyAssets(fileName, Path_dir + fileName + "/");
						else
							CopyAssets(assetDir + "/" + fileName, Path_dir + "/" + fileName	+ "/");
					}
				} catch (FileNotFoundException fe) {
					fe.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	       
	   @Override
	  		public boolean onKeyDown(int keyCode, KeyEvent event) {
	  			// Back leads to the main screen and finishes this activity before the default
	  			// handling runs.
	  			if (keyCode == KeyEvent.KEYCODE_BACK) {
	  				Common.JumpAct(Create_Credentials.this,MainActivity.class, 0);
	  				finish();
	  			}
	  			return super.onKeyDown(keyCode, event);
	  		}
	    	     
 	class Btn_Click implements View.OnClickListener{

		@Override
		public void onClick(View v) {

			if(v.getId()==R.id.Btn_Choose_Pic){
			  showDialog();
			}else if(v.getId()==R.id.Btn_Save){
				
      // Checks run in order name, sex, age, avatar, and only the first empty one is reported;
      // saving and the ad happen only when all pass.
      if(Edt_Name.getText().toString().length()==0){
      	Toast.makeText(getApplicationContext(), "请填写姓名！", Toast.LENGTH_LONG).show();
      }else if( Edt_Sex.getText().toString().length()==0){
      	Toast.makeText(getApplicationContext(), "请填写性别！", Toast.LENGTH_LONG).show();
      }else if( Edt_Age.getText().toString().length()==0){
      	Toast.makeText(getApplicationContext(), "请填写年龄！", Toast.LENGTH_LONG).show();
      }else if(Avatar_Temp.length()<=0){
      	Toast.makeText(getApplicationContext(), "请选择头像！", Toast.LENGTH_LONG).show(); 
       }else{
        
         	saveWebviewPic();
			// The ad is shown after the save attempt whether or not savePic succeeded.
			SpotManager.getInstance(Create_Credentials.this).showSpotAds(Create_Credentials.this);

       }
			}else if(v.getId()==R.id.btn_sina){
				// The same gate guards all three share buttons: nothing is sent until a save has
				// set the path.
				if(Create_SDCard_Path.length()<=0){
					Toast.makeText(getApplicationContext(), "请先生成证件！", Toast.LENGTH_LONG).show();
				}else{
					Post_Sina();
				}
			}else if(v.getId()==R.id.btn_wechat){
				if(Create_SDCard_Path.length()<=0){
					Toast.makeText(getApplicationContext(), "请先生成证件！", Toast.LENGTH_LONG).show();
				}else{
					Post_Wechat();				
				}
			}else if(v.getId()==R.id.btn_wechatmoments){
				if(Create_SDCard_Path.length()<=0){
					Toast.makeText(getApplicationContext(), "请先生成证件！", Toast.LENGTH_LONG).show();
				}else{
					Post_Wechatmoments();
				}
			}
		}
	}
 	
 	/**
	 * 辅助WEBVIEW做页面加载
	 * 
	 */
	private class MvtFlashWebViewClient extends WebViewClient {

		/* 覆盖实现页面加载完成后的事件处理方法 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}
	}
	
  @Override
  protected void onDestroy() {
      // Pairs with initSDK in onCreate.
      ShareSDK.stopSDK(this);
      super.onDestroy();
}	
}
