/*
 * Draws preview icons for the image filters and stores them on external storage so later runs can
 * reuse them. initFilterIcon fills an eleven-entry name list and checks a filterIcon folder under
 * the SD path. When any of entries 1 to 9 is missing, it draws each missing one by running that
 * index's FilterFactory filter over a shared sample bitmap, then calls onCom. Entries 0 and 10 are
 * never drawn there; saveNativeImg and saveCheng write them straight under the SD path, and all
 * output passes through compressAndGenImage.
 */
package com.android.ukelili.putong.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.collection.FilterFactory;
import com.android.ukelili.utils.ImageFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterIconProduce {
	
	private Context context=null;
	private InitCallBack callback=null;
	
	private ArrayList<String> nameList=new ArrayList<String>();
	
	private String dirName=null;//文件夹
	
	/**
	 * Sample image decoded and scaled once, then reused for every icon this instance draws.
	 */
	private Bitmap staticBitmap=null;
	
	public FilterIconProduce(Context context,InitCallBack callback) {
		this.context=context;
		this.callback=callback;
	}

	/**
	 * 初始化调色功能图标
	 */
	public void initFilterIcon(){
		// With no context or callback nothing runs and onCom is not called; onCom is also skipped
		// when every needed icon already exists.
		if(context==null||callback==null){
			return;
		}
		
		initName();
		if(!isComplete()){
			initIcon();
		}
	}
	
	/***
	 * 初始化图片名字
	 */
	private void initName(){
		// Filled only when empty, so repeated calls add no duplicates. Each index matches the
		// filter position given to FilterFactory, and each name becomes a file name.
		if(nameList.size()==0){
			//0原图,1麦畑,2象牙,3夕暮れ,4氷原,5葉書,6蛾の羽,7幽霊,8油絵,9和風,10伊藤誠
			nameList.add("原图");
			nameList.add("麦畑");
			nameList.add("象牙");
			nameList.add("夕暮れ");
			nameList.add("氷原");
			nameList.add("葉書");
			nameList.add("蛾の羽");
			nameList.add("幽霊");
			nameList.add("油絵");
			nameList.add("和風");
			nameList.add("伊藤誠");
		}
	}
	
	/**
	 * 是否已经存在图片
	 * @return
	 */
	private boolean isComplete(){
		String filePath=PutongApplication.getSDPath();
		dirName=filePath+"//filterIcon";
		File file=new File(dirName);
		// Creates the folder if it is missing; mkdir makes only the last level, so the SD path
		// itself must already exist.
		if(!file.exists()){
			file.mkdir();
			file.getAbsolutePath();
		}
		for(int i=0;i<nameList.size();i++){
			File picFile=new File(dirName+"//"+nameList.get(i)+".png");
			if(!picFile.exists()){
				// Missing files at 0 and 10 are ignored because createIcon never draws them; if
				// only those two are absent, this still returns true.
				if(i!=0&&i!=10){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 生成图片
	 */
	private void initIcon(){
		for(int i=0;i<nameList.size();i++){
			String filePath=dirName+"//"+nameList.get(i)+".png";
			File file=new File(filePath);
			if(!file.exists()){
				createIcon(filePath,i);
			}
		}
		// Called after every missing file was attempted; write errors are only logged in
		// createIcon and do not stop onCom.
		callback.onCom();
	}

	/**
	 * 生成单张图片
	 */
	private void createIcon(String fileName,int position){
		if(staticBitmap==null){
			new ImageFactory();
			staticBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.static_img);
			staticBitmap=ImageFactory.ratio(staticBitmap, 300, 300);
		}

		GPUImage mGPUImage=new GPUImage(context);
		// Positions 0 and 10 produce no file here.
		if(position==0||position==10){
			
		}else{
			mGPUImage.setImage(staticBitmap);
			mGPUImage.setFilter(FilterFactory.getFilter(position, context));
			Bitmap bitmap=mGPUImage.getBitmapWithFilterApplied();
			
			try {
				compressAndGenImage(bitmap,fileName,900);
				Log.i("Huskar","Create:"+fileName);
			} catch (FileNotFoundException e) {
				Log.i("Huskar","FileNotFoundException Create:"+fileName);
				e.printStackTrace();
			} catch (IOException e) {
				Log.i("Huskar","IOException Create:"+fileName);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 为用户生成一张原图
	 */
	public void saveNativeImg(){
		// Clearing first makes initName rebuild the list, so get(0) works even if initFilterIcon
		// never ran.
		nameList.clear();
		initName();
		String filePath=PutongApplication.getSDPath();
		String fileName=filePath+"//"+nameList.get(0)+".png";
		File file=new File(fileName);
		// Any old file is removed so a fresh one is written; if the delete fails, the check below
		// skips writing.
		if(file.exists()){
			file.delete();
		}
		
		if(!file.exists()){
			new ImageFactory();
			Bitmap nativeImg=BitmapFactory.decodeResource(context.getResources(), R.drawable.static_img);
			nativeImg=ImageFactory.ratio(nativeImg, 300, 300);
			try {
				compressAndGenImage(nativeImg,fileName,900);
			} catch (IOException e) {
				Log.e("Huskar","IOException");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 为用户存储伊藤诚滤镜
	 */
	public void saveCheng(){
		nameList.clear();
		initName();
		String filePath=PutongApplication.getSDPath();
		String fileName=filePath+"//"+nameList.get(10)+".png";
		File file=new File(fileName);
		if(file.exists()){
			file.delete();
		}
		
		// Filter 10 runs over its own drawable, not over the shared sample image used for the
		// other icons.
		GPUImage mGPUImage=new GPUImage(context);
		new ImageFactory();
		Bitmap nativeImg=BitmapFactory.decodeResource(context.getResources(), R.drawable.cheng);
		nativeImg=ImageFactory.ratio(nativeImg, 300, 300);
		mGPUImage.setImage(nativeImg);
		mGPUImage.setFilter(FilterFactory.getFilter(10, context));
		
		try {
			compressAndGenImage(mGPUImage.getBitmapWithFilterApplied(),fileName,900);
		} catch (IOException e) {
			Log.e("Huskar","IOException");
			e.printStackTrace();
		}
	}
	
	/**
	 * 对图片压缩并输出
	 * @param image
	 * @param outPath
	 * @param maxSize 大小单位为kb
	 * @throws IOException 
	 */
	public void compressAndGenImage(Bitmap image, String outPath,int maxSize) throws IOException {
		ByteArrayOutputStream os=new ByteArrayOutputStream();
        //首先质量压缩
        int options=100;
        image.compress(Bitmap.CompressFormat.JPEG,options,os);
        
        while((os.toByteArray().length/1024)>maxSize){
        	os.reset();
        	options-=10;
        	image.compress(Bitmap.CompressFormat.JPEG, options, os);
        }
        FileOutputStream fos=new FileOutputStream(outPath);
        // The stream is closed in finally, even when write or flush throws.
        try {
        	fos.write(os.toByteArray());
        	fos.flush();
        } finally {
        	fos.close();
        }
    }
	
	/**
	 * Implemented by the caller; onCom is the only method this class calls.
	 */
	public interface InitCallBack{
		void start();
		void onCom();
	}
}
