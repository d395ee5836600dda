/*
 * Wraps the Universal Image Loader singleton behind one app-wide instance. The first getInstance
 * call initialises the global ImageLoader: three threads at below-normal priority taking the
 * newest request first, an unlimited disk cache in the app cache directory with MD5 file names,
 * and a weak-reference memory cache. It then builds one DisplayImageOptions per image kind, each
 * using a single drawable as its loading, empty-uri and failure placeholder. The display methods
 * pick the matching options and hand the request to ImageLoader, and displayBigImage first tries
 * to reuse a bitmap of the same uri already held in memory.
 */
package com.dm.hz.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dm.hz.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageLoaderController
{
	private static ImageLoaderController mImageLoaderController;
	/**
	 * Assigned by the field initialiser before the constructor body runs. It is the same library
	 * singleton that the constructor then configures with init, so it is usable once construction
	 * finishes.
	 */
	public ImageLoader mImageLoader = ImageLoader.getInstance();

	private DisplayImageOptions optionsBig;
	private DisplayImageOptions optionsIcon;
	private DisplayImageOptions optionsGift;
	private DisplayImageOptions optionsBanner;
	private DisplayImageOptions optionsMain;
	private DisplayImageOptions optionsOtherMain;

	/**
	 * Runs only once, from getInstance, because ImageLoader's init configures a process-wide
	 * singleton.
	 */
	private ImageLoaderController(Context context) 
	{
		//缓存文件的目录
		File cacheDir = context.getCacheDir();
		//构造配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.threadPoolSize(3)
		.discCache(new UnlimitedDiscCache(cacheDir)) 
		.denyCacheImageMultipleSizesInMemory() 
		.discCacheFileNameGenerator(new Md5FileNameGenerator()) 
		.tasksProcessingOrder(QueueProcessingType.LIFO) 
		.memoryCache(new WeakMemoryCache()) 
		.build();
		//完成设置
		ImageLoader.getInstance().init(config);

		optionsBig = getDisplayImageOptions(R.drawable.image_offer_default);
		optionsIcon = getDisplayImageOptions(R.drawable.icon_default);
		optionsGift = getDisplayImageOptions(R.drawable.icon_gift);
		optionsBanner = getDisplayImageOptions(R.drawable.image_banner_default);
		// optionsMain and optionsOtherMain share the bg_main placeholder but are separate objects,
		// used by the splash display and the bare load respectively.
		optionsMain = getDisplayImageOptions(R.drawable.bg_main);
		optionsOtherMain = getDisplayImageOptions(R.drawable.bg_main);
	}

	/**
	 * Lazily creates the single instance under the class lock, so two first calls cannot both run
	 * init. The application context is stored instead of the caller's context, and once the
	 * instance exists any later context argument is ignored.
	 */
	public static synchronized ImageLoaderController getInstance(Context context) 
	{
		if (mImageLoaderController == null) 
			mImageLoaderController = new ImageLoaderController(context.getApplicationContext());

		return mImageLoaderController;
	}

	/**
	 * Builds options that show resId while loading, for an empty uri and on failure. Bitmaps are
	 * decoded as RGB_565, two bytes per pixel instead of four for ARGB_8888, cached both in memory
	 * and on disc, and stretched exactly to the target size.
	 */
	private DisplayImageOptions getDisplayImageOptions(int resId)
	{
		return new DisplayImageOptions.Builder()
		.showImageForEmptyUri(resId)
		.showImageOnFail(resId)
		.showImageOnLoading(resId)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.build();
	}

	public void displayGift(String uri, ImageView imageView, ImageLoadingListener listener)
	{
		mImageLoader.displayImage(uri, imageView, optionsGift, listener);
	}

	public void displayIcon(String uri, ImageView imageView, ImageLoadingListener listener)
	{
		mImageLoader.displayImage(uri, imageView, optionsIcon, listener);
	}

	// 得到图片地址，去内存里面找对应的图，有直接显示，没有则到磁盘里面找，再没有采取下载
	public void displayBigImage(String uri, ImageView imageView, ImageLoadingListener listener)
	{
		// A null or empty uri skips the memory scan and goes straight to displayImage, which then
		// shows the optionsBig placeholder.
		if (!TextUtils.isEmpty(uri))
		{
			MemoryCacheAware<String, Bitmap> memoryCacheAware = mImageLoader.getMemoryCache();
			boolean isCache = false;
			if (memoryCacheAware != null) 
			{
				for (String key : memoryCacheAware.keys()) 
				{
					// 缓存键为 uri_宽x高, so only a key of this very uri matches
					if (key.startsWith(uri) && key.lastIndexOf('_') == uri.length()) 
					{
						Bitmap bitmap = memoryCacheAware.get(key);
						// 以最后一个匹配的缓存项为准
						if (bitmap == null) 
						{
							// A null bitmap, which a weak cache returns once the image has been
							// reclaimed, clears isCache. A later key must then yield a bitmap, or
							// the image is loaded normally.
							isCache = false;
							continue;
						}
						isCache = true;
						// the view's pending load of another uri must not overwrite this image
						mImageLoader.cancelDisplayTask(imageView);
						imageView.setImageBitmap(bitmap);
					}
				}
			}
			// No usable bitmap was found in memory, so the request goes through the library's
			// normal path of memory, then disc, then network.
			if (!isCache) 
			{
				mImageLoader.displayImage(uri, imageView, optionsBig, listener);
			}
		}
		else
		{
			// 空地址显示默认图
			mImageLoader.displayImage(uri, imageView, optionsBig, listener);
		}
	}

	public void displayBannerImage(String uri, ImageView imageView, ImageLoadingListener listener)
	{
		mImageLoader.displayImage(uri, imageView, optionsBanner, listener);
	}

	public void displaySplashImage(String uri, ImageView imageView, ImageLoadingListener listener)
	{
		mImageLoader.displayImage(uri, imageView, optionsMain, listener);
	}

	/**
	 * loadImage binds the result to no view, so the bitmap reaches the caller only through the
	 * listener's callbacks.
	 */
	public void displayMainImage(String uri, RelativeLayout layout, ImageLoadingListener listener)
	{
		mImageLoader.loadImage(uri, optionsOtherMain, listener);
	}

}
