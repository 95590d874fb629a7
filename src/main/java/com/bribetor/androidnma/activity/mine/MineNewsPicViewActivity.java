/*
 * Shows a full-screen, swipeable gallery of images whose file paths or URLs arrive in the
 * launching intent's "PIC_RES" string list, opening at the "position" index. onCreate builds the
 * pager in code, sets up the image-loader display options and hands the list to the inner adapter.
 * The adapter builds one page per item. An existing local file is decoded directly. Any other
 * string goes to the shared image loader, and a progress spinner is shown while it loads.
 */
package com.bribetor.androidnma.activity.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.components.photoview.HackyViewPager;
import com.bribetor.components.photoview.PhotoView;
import com.bribetor.util.FileHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MineNewsPicViewActivity extends BaseActivity {
	private ViewPager mViewPager;
	/**
	 * Index of the page shown first, taken from the "position" extra and defaulting to 0.
	 */
	private int current = 0;
	private ArrayList<String> picResList;	
	/**
	 * Holds the bitmap most recently decoded from a local file by the adapter, and is recycled in
	 * onDestroy.
	 */
	private Bitmap mBitmap;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built in onCreate before the adapter is set, so every network load in instantiateItem sees
     * it.
     */
    DisplayImageOptions options;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the framework rejects window feature requests
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The pager is the whole content view and is created in code, not inflated from a layout.
		mViewPager = new HackyViewPager(this);
		mViewPager.setBackgroundColor(getResources().getColor(R.color.black));
		mViewPager.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setContentView(mViewPager);
		activity = this;
		intent = getIntent();
		picResList = intent.getStringArrayListExtra("PIC_RES");
		current = intent.getIntExtra("position", 0);
		// Without the list there is nothing to page through, so the screen closes at once. The
		// early return keeps the adapter from being built on null.
		if(picResList == null){
			finish();
			return;
		}
		
		options = new DisplayImageOptions.Builder()
    	.showImageForEmptyUri(R.drawable.empty_photo) // 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.empty_photo) //设置图片加载/解码过程中错误时候显示的图片
    	.resetViewBeforeLoading(true)  // 设置图片在下载前是否重置，复位
    	.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
        .imageScaleType(ImageScaleType.EXACTLY)  // 设置图片的缩放方式
        .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
        .considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
    	.displayer(new FadeInBitmapDisplayer(300)) // 设置淡入显示效果
    	.build(); // 创建配置过得DisplayImageOption对象
		
		mViewPager.setAdapter(new SamplePagerAdapter(activity, picResList));
		// ViewPager clamps out-of-range indexes, e.g. position 5 with 3 pictures shows the last
		// one, index 2.
		mViewPager.setCurrentItem(current);
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(picResList != null){
    		picResList.clear();
    	}
    	// Stays null when every page came through the image loader, since only the local-file
    	// branch assigns it.
    	if(mBitmap != null){
    		mBitmap.recycle();
    	}
    }    

	/**
	 * Pages are built on demand from the shared path list, and the context argument is not stored.
	 */
	class SamplePagerAdapter extends PagerAdapter {
		private List<String> mPhotoList;
        public SamplePagerAdapter(Context context,List<String> photoList) {
    		this.mPhotoList = photoList;
		}
        private LayoutInflater inflater = getLayoutInflater();

        @Override
        public int getCount() {
            return mPhotoList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {	
        	// A fresh page is inflated for each position, and destroyItem simply detaches it
        	// again.
        	View view = inflater.inflate(R.layout.activity_photo_preview, null);
			final PhotoView photoView = (PhotoView) view.findViewById(R.id.image_pv);
			final ProgressBar loadingPB = (ProgressBar) view.findViewById(R.id.loading_pb);			
			final String imgUrl = mPhotoList.get(position);
			
			if(StringHelper.isNotBlank(imgUrl) && photoView != null){
				// The URL is stored as the tag so the loader callback can check that the view
				// still belongs to this URL before drawing.
				photoView.setTag(imgUrl);
				// An entry naming an existing file is read from disk on the calling thread. Any
				// other string is handed to the image loader as a URI.
				File deFile = new File(imgUrl);
				if (deFile.exists()) {
					try {
						InputStream inputStream = FileHelper.loadFileNew(imgUrl);
						Drawable drawable = Drawable.createFromStream(inputStream, "src");
						inputStream.close(); 
						if(drawable != null){
							BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
							// The decoded bitmap also goes into the activity field, replacing
							// whatever an earlier page stored there.
							mBitmap = bitmapDrawable.getBitmap();
							photoView.setImageBitmap(mBitmap);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}					
				}else {
					imageLoader.displayImage(imgUrl, new ViewAware(photoView) {
						@Override
						protected void setImageBitmapInto(final Bitmap bitmap,
								final View view) {
							// A result is drawn only while the tag still matches, so a late bitmap
							// for another URL is dropped.
							if (photoView.getTag().equals(imgUrl)) {
								((PhotoView) view).setImageBitmap(bitmap);
							}			
						}
						// Drawable results are not applied, so only decoded bitmaps ever reach the
						// PhotoView through this wrapper.
						@Override
						protected void setImageDrawableInto(Drawable drawable,
								View view) {
						}
					}, options, new SimpleImageLoadingListener()  {
						@Override
			            public void onLoadingStarted(String imageUri, View view) {
							// The spinner is shown when loading starts and hidden again on both
							// failure and completion.
							loadingPB.setVisibility(View.VISIBLE);
			            }							
			            @Override
			            public void onLoadingFailed(String imageUri, View view,
								FailReason failReason){
			            	loadingPB.setVisibility(View.GONE);
			            }
			            @Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							loadingPB.setVisibility(View.GONE);
						}
						}
					);
				}
			}

	        // The same view is returned as the page key, which isViewFromObject compares by
	        // identity.
	        container.addView(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}
