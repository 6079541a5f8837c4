/*
 * Static helpers with no shared state, covering screen metrics, raw-resource copying, hex digests,
 * timestamp strings, bitmap loading, gzip and Base64 coding, and alert dialogs. Every MD5 helper
 * feeds a stream to genericMessageDigestString, so each returns uppercase hex, or the empty string
 * on failure. Bitmap loading runs hardLoadBimap, which reads only the image bounds, then
 * calculateOptimalRatio against the largest EGL pbuffer width, then hardLoadBimapHelper at the
 * derived sample size. getCurrentRawData writes the fixed-position timestamp that
 * convertRawDateToDateObject reads back.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

@SuppressWarnings("deprecation")
public class Library {
	
	/**
	 * Estimates the physical diagonal from pixel size over per-axis dpi. For 1200x1920 pixels at
	 * 224 dpi the sides are about 5.36 and 8.57 inches and the diagonal about 10.1, so a threshold
	 * of 6.9 gives true.
	 */
	public static boolean isGenericTablet(Activity activity, double dim) {
		 DisplayMetrics metrics = new DisplayMetrics();
		  Display disp = activity.getWindowManager().getDefaultDisplay();
		  disp.getMetrics(metrics);
		  int[] res = getScreenSize(activity);
		  float widthInInches = res[0] / metrics.xdpi;
		  float heightInInches = res[1] / metrics.ydpi;
		  double dimCalc = Math.hypot(widthInInches, heightInInches);
		  return dimCalc > dim;
	}
	
	/**
	 * Converts density-independent units to pixels by scaling with densityDpi over the 160 dpi
	 * baseline, rounded; at 480 dpi a size of 10 gives 30.
	 */
	public static int getDPI(double size,Activity _context)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		Display disp = _context.getWindowManager().getDefaultDisplay();
		disp.getMetrics(metrics);
		return (int)Math.round(metrics.densityDpi * size / DisplayMetrics.DENSITY_DEFAULT);
	}
	
	public static boolean isTablet(Activity activity) {
		return isGenericTablet(activity, 6.9);
	}

	/**
	 * A missing resource makes readbyteFromResources return null, which the String constructor
	 * rejects with an exception; bytes are decoded in the platform default charset.
	 */
	public static String readTxtFromResources(int resource, Context activity) {
		return new String(Library.readbyteFromResources(resource,activity));
	}
	
	/**
	 * A null context falls back to Resources.getSystem(), which resolves only framework resources.
	 * Returns null when the resource is missing or any read fails.
	 */
	public static byte[] readbyteFromResources(int resource, Context activity) {
		byte tmp_buffer[] = new byte[10000];
		InputStream inputStream = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		BufferedOutputStream bbaos = null;
		try {
			if(activity!=null)
				inputStream = activity.getResources().openRawResource(resource);
			else
				inputStream = Resources.getSystem().openRawResource(resource);
			bis = new BufferedInputStream(inputStream, 5000);
			baos = new ByteArrayOutputStream(5000);
			bbaos = new BufferedOutputStream(baos, 5000);
			int count = 0;
			// read returns -1 at end of stream; writing only count bytes keeps a short last read
			// from adding stale buffer bytes.
			while ((count = bis.read(tmp_buffer)) > 0)
				bbaos.write(tmp_buffer, 0, count);
			bbaos.flush();
			bbaos.close();
			baos.flush();
			baos.close();
			bis.close();
			inputStream.close();
			return baos.toByteArray();
		} catch (Resources.NotFoundException e) {
		} catch (Exception e2) {
		} finally {
			// Each close has its own try, so a stream still null after an early exception, or one
			// already closed on the normal path, does not stop the others.
			try {
				bbaos.close();
				bbaos = null;
			} catch (Exception e) {
			}
			try {
				baos.close();
				baos = null;
			} catch (Exception e) {
			}
			try {
				bis.close();
				bis = null;
			} catch (Exception e) {
			}
			try {
				inputStream.close();
				inputStream = null;
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Uses the platform default charset, so the same text can hash differently where that default
	 * differs.
	 */
	public static String md5String(String string) {
		byte[] bt = string.getBytes();
		return Library.md5byte(bt);
	}

	public static String md5byte(byte[] byt) {
		ByteArrayInputStream bais = new ByteArrayInputStream(byt);
		String res = Library.genericMessageDigestString(bais, "MD5");
		try {
			bais.close();
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Reads the stream to its end in 10000-byte chunks without closing it; callers close it. Any
	 * failure, including an unknown algorithm name, gives the empty string, and MD5 gives 32
	 * characters.
	 */
	public static String genericMessageDigestString(InputStream is,String algorithm) {
		try {
			BufferedInputStream bis = new BufferedInputStream(is,10000);
			int length;
			byte[] buf = new byte[10000];
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			while ((length = bis.read(buf)) > 0)
				digest.update(buf, 0, length);
			byte[] messageDigest = digest.digest();
			digest.reset();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF keeps negative bytes positive, so -1 becomes "ff", and padding
				// turns 0x0A into "0a" before the final uppercase.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.getMessage();
		} catch (IOException e) {
			e.getMessage();
		} catch (Exception e) {
			e.getMessage();
		}
		return "";
	}

	public static int[] getScreenSize(Activity context) {
		Display display = context.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return new int[] { size.x, size.y };
	}
	
	/**
	 * Compares pixel sizes, not the configured orientation, so a square screen gives 1.
	 */
	public static int getOrientation(Activity act) {
		int[] screen = Library.getScreenSize(act);
		int width = screen[0];
		int height = screen[1];
		int idOrientation;
		if (height > width)
			idOrientation = 0; // vertical and default
		else
			idOrientation = 1; // horizontal
		return idOrientation;
	}
	
	/**
	 * Uses the locale date format, plus the locale time format after a space when longDate is set;
	 * any parse or format failure returns rawValue unchanged.
	 */
	public static String convertRawDateToReadableDate(String rawValue,boolean longDate,Context context)
	{
		String res = rawValue;		
		try
		{
			Date date = Library.convertRawDateToDateObject(rawValue);
			res = DateFormat.getDateFormat(context).format(date);
			if(longDate)
			{
				res+=" "+DateFormat.getTimeFormat(context).format(date);
			}
		}catch(Exception e){res = rawValue;}
		return res;
	}
	
	
	/**
	 * Reads fixed positions of a yyyy-MM-ddTHH:mm:ss layout without checking separators. A string
	 * holding only the date leaves the time at midnight, while a short or invalid date part
	 * throws. The millisecond field keeps its value from the current time, since set does not
	 * touch it.
	 */
	public static Date convertRawDateToDateObject(String rawValue)
	{
		int yearO = Integer.parseInt(rawValue.substring(0, 4));
		int monthO = Integer.parseInt(rawValue.substring(5,7));
		int dayO = Integer.parseInt(rawValue.substring(8,10));
		int hourO = 0;
		int minuteO = 0;
		int secO = 0;
		try
		{
			 hourO = Integer.parseInt(rawValue.substring(11, 13));
			 minuteO = Integer.parseInt(rawValue.substring(14, 16));
			 secO = Integer.parseInt(rawValue.substring(17, 19));
		}
		catch(Exception e){}
		Calendar cal = Calendar.getInstance();
		cal.set(yearO, monthO-1, dayO, hourO, minuteO, secO);
		return cal.getTime();
	}
	
	/*
	 * Utility bit map loader 
	 */
	public static Bitmap hardLoadBimap(Context act, String path) {
		return hardLoadBimap(act, path, true);
	}

	/**
	 * The bounds-only decode fills outWidth and outHeight without allocating pixels; with
	 * optimizeToView false the ratio stays 1 and the image decodes at full size.
	 */
	public static Bitmap hardLoadBimap(Context act, String path, boolean optimizeToView) {
		float startRatio = 1;
		if (optimizeToView) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			startRatio = calculateOptimalRatio(options);
		}
		return hardLoadBimapHelper(act, path, startRatio);
	}

	/**
	 * On OutOfMemoryError this retries with the ratio times 0.9. The int cast truncates, so
	 * starting from 1 the sample size stays 1 until 0.9 to the seventh power, about 0.478, which
	 * gives 2.
	 */
	private static Bitmap hardLoadBimapHelper(Context act, String path, float startRatio) {
		Bitmap bitmap;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			o.inDither = false;
			o.inPurgeable = true;
			o.inSampleSize = (int) (1.0f / startRatio);
			o.inJustDecodeBounds = false;
			o.inPreferQualityOverSpeed = true;
			bitmap = BitmapFactory.decodeFile(path, o);
		} catch (OutOfMemoryError e) {
			bitmap = hardLoadBimapHelper(act, path, startRatio * 0.9f);
		}
		return bitmap;
	}
	
	private static float calculateOptimalRatio(BitmapFactory.Options options) {
		float height = options.outHeight;
		float width = options.outWidth;
		float inSampleSize = 1;
		float maxDim = Library.getMaximumTextureSize();
		
		// Both sides are checked against one limit, and the smaller ratio is kept so the longer
		// side fits.
		if (height > maxDim || width > maxDim) {
			float heightRatio = maxDim / height;
			float widthRatio = maxDim / width;
			if (heightRatio < widthRatio)
				inSampleSize = heightRatio;
			else
				inSampleSize = widthRatio;
			// This turns the ratio into 1/n with n = ceil(1/ratio). For 8000x2000 against a 4096
			// limit, the smaller ratio is 0.512, which gives 1/2, so the sample size is 2. A ratio
			// of 1 or more gives 1.
			inSampleSize = (float) (1.0f / Math.ceil(1.0f / inSampleSize));
		}
		return inSampleSize;
	}
	
	/**
	 * The first eglGetConfigs call, with a null array, only counts the configurations; the second
	 * fills them, and the display is terminated before returning.
	 */
	public static int getMaximumTextureSize() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		egl.eglInitialize(display, version);
		int[] totalConfigurations = new int[1];
		egl.eglGetConfigs(display, null, 0, totalConfigurations);
		EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
		egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);
		// The loop keeps the largest EGL_MAX_PBUFFER_WIDTH over all configs, and returns 0 when
		// the display reports no configs.
		int[] textureSize = new int[1];
		int maximumTextureSize = 0;
		for (int i = 0; i < totalConfigurations[0]; i++) {
			egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
			if (maximumTextureSize < textureSize[0])
				maximumTextureSize = textureSize[0];
		}
		egl.eglTerminate(display);
		return maximumTextureSize;
	}
	
	
	
	/**
	 * Pads month, day, hour, minute and second to two digits; MONTH is zero-based, hence the added
	 * one.
	 */
	public static String getCurrentRawData()
	{
		Calendar cal = Calendar.getInstance();
		//field YEAR, MONTH,DAY_OF_MONTH,HOUR_OF_DAY,MINUTE,SECOND
		int monthNumber = cal.get(Calendar.MONTH)+1;
		String month;
		if(monthNumber<10)
			month="0"+monthNumber;
		else
			month=""+monthNumber;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String dayS;
		if(day<10)
			dayS="0"+day;
		else
			dayS=""+day;
		
		String hour = cal.get(Calendar.HOUR_OF_DAY)+"";
		if(hour.length()<2)
			hour="0"+hour;
		
		String minute = cal.get(Calendar.MINUTE)+"";
		if(minute.length()<2)
			minute="0"+minute;
		
		String second = cal.get(Calendar.SECOND)+"";
		if(second.length()<2)
			second="0"+second;
		
		return cal.get(Calendar.YEAR)+"-"+month+"-"+dayS+"T"+hour+":"+minute+":"+second;
	}
	
	/**
	 * Generates an identifier only when ConfigurationPreferences holds none, and stores it before
	 * returning so later calls get the same value. It joins the decimal digits of positive random
	 * ints until at least 36 characters and keeps the first 32, so it holds only digits.
	 */
	public static String uniqueIdentifierForInstall()
	{
		String ui= ConfigurationPreferences.getMe().getUniqueIdentifier();
		if(ui==null)
		{
			String result = "";
			Random random = new Random();
			while(result.length()<36)
			{
		       int candidate = random.nextInt();
		       if (candidate > 0) 
		    	   result+=candidate;
			}
			result = result.substring(0,32);
			ConfigurationPreferences.getMe().setUniqueIdentifier(result);
			ui=result;
		}
		return ui;
	}
	
	/**
	 * Base64.DEFAULT wraps lines at 76 characters and ends with a newline. Closing the Base64
	 * stream before toString writes the last padded group. Returns null on any failure.
	 */
	public static String encodeToBase64(String input)
	{
		try{
			ByteArrayInputStream bais = new ByteArrayInputStream(input.getBytes());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Base64OutputStream b64os = new  Base64OutputStream(baos,Base64.DEFAULT);
			byte buffer[] = new byte[10000];
			int len;
			while((len= bais.read(buffer)) > 0)
				b64os.write(buffer,0,len);
			b64os.flush();
			b64os.close();
			baos.flush();
			baos.close();
			bais.close();
			return baos.toString();
		}catch(Exception e){}
		return null;
	}
	
	/**
	 * close must run before toByteArray because it writes the remaining deflate data and the gzip
	 * trailer; returns null on failure.
	 */
	public static byte[] compressData(byte[] data)
	{
        try{
        	ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream zipOut = new GZIPOutputStream(out);
			zipOut.write(data);
			zipOut.flush();
			zipOut.close();
			out.close();
			return out.toByteArray();        	
        }catch(Exception e){}
        return null;
	}
	
	/**
	 * The output buffer starts at the compressed length and grows as needed. Input without a gzip
	 * header makes the constructor throw, giving an empty array.
	 */
	public static byte[] decompressData(byte[] data)
	{
		// Reads the gzip format that compressData writes. Corrupt data ends the loop and returns
		// whatever was inflated so far.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
		try {
			GZIPInputStream decompresser = new GZIPInputStream(new ByteArrayInputStream(data));
			byte[] buffer = new byte[1000];
			int length=0;
			// read returns -1 at the end of the data, which ends the loop.
			while ((length = decompresser.read(buffer, 0, 1000)) > 0)
				baos.write(buffer, 0, length);
			decompresser.close();
		} catch (IOException e) {}
		return baos.toByteArray();
	}
	
	/**
	 * An unopenable file gives the empty string, as a digest failure does; finally closes a stream
	 * an exception left open.
	 */
	public static String md5File(String fileName)
	{
		FileInputStream fis=null;
		try
		{
			fis = new FileInputStream(fileName);
			String res = Library.genericMessageDigestString(fis, "MD5");
			fis.close();
			fis = null;
			return res;
		}catch(Exception e){}
		finally
		{
			try{fis.close();fis=null;}catch(Exception er){}
		}
		return "";
	}
	
	public static void securedAlert(Context app,String message,DialogInterface.OnClickListener clickListener)
	{
	}
	
	public static void securedAlert(Context app,String message)
	{
	}
	
	public static void securedAlert(Context app,String message,String buttonLabel)
	{
		Library.securedAlert(app, message,buttonLabel,app.getString(R.string.app_name));
	}
	
	public static void securedAlert(Context app,String message,String buttonLabel,String title)
	{
		Library.securedAlert(app, message, buttonLabel, title,null);
	}
	/**
	 * With a null listener the button only dismisses the dialog. The context must be able to show
	 * a dialog window, such as an Activity.
	 */
	public static void securedAlert(Context app,String message,String buttonLabel,String title,DialogInterface.OnClickListener clickListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(app);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(buttonLabel, clickListener);
		builder.show();
	}
	
	public static void securedAlertOkAnnulla(Context app,String message,String buttonOkLabel,String buttonCancelLabel,String title,DialogInterface.OnClickListener clickListenerOk,DialogInterface.OnClickListener clickListenerCancel)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(app);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(buttonOkLabel, clickListenerOk);
		builder.setNegativeButton(buttonCancelLabel, clickListenerCancel);
		builder.show();
	}
	
	/**
	 * Creates Android/data/<package>/files/ under external storage with any missing parents, plus
	 * an empty .nomedia file so media scanners skip it. Neither result is checked, and the
	 * trailing slash lets callers append a file name.
	 */
	public static String getExternalCacheDirectory(Context act)
	{
		String sdCard = Environment.getExternalStorageDirectory()+"/Android/data/" + act.getPackageName() + "/files/";
		File dir = new File(sdCard);
		dir.mkdirs();
		try
		{
			File tmp = new File(sdCard+".nomedia");
			tmp.createNewFile();
		}catch(Exception e)
		{}
		return sdCard;
	}
	
	/**
	 * Overwrites any file at fileSD. Returns true after a full copy, or false with a printed stack
	 * trace when the resource is missing or a read or write fails, which can leave a partial file.
	 */
	public static boolean copybyteFromResources(int resource, Context activity,String fileSD) {
		byte tmp_buffer[] = new byte[10000];
		InputStream inputStream = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bbaos = null;
		try {
			inputStream = activity.getResources().openRawResource(resource);
			bis = new BufferedInputStream(inputStream, 5000);
			fos = new FileOutputStream(fileSD);
			bbaos = new BufferedOutputStream(fos, 5000);
			int count = 0;
			while ((count = bis.read(tmp_buffer)) > 0)
				bbaos.write(tmp_buffer, 0, count);
			bbaos.flush();
			bbaos.close();
			fos.flush();
			fos.close();
			bis.close();
			inputStream.close();
			return true;
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			try {
				bbaos.close();
				bbaos = null;
			} catch (Exception e) {
			}
			try {
				fos.close();
				fos = null;
			} catch (Exception e) {
			}
			try {
				bis.close();
				bis = null;
			} catch (Exception e) {
			}
			try {
				inputStream.close();
				inputStream = null;
			} catch (Exception e) {
			}
		}
		return false;
	}
	
	/**
	 * After stripping '#' and spaces, one to seven hex digits get an FF alpha prefix: "#FF0000"
	 * becomes FFFF0000, that is 4294901760, and "ABC" becomes FFABC. Eight or more digits parse as
	 * given; an empty result throws.
	 */
	public static long convertColorStringToLong(String color) throws Exception
	{
		String color0 = color.replace("#", "").replace(" ", "");
		if(color0.length()<8 && color0.length()>0)
			color0="FF"+color0;
		if(color0.length()<=0)
			throw new Exception("Errore nel leggere il colore dal json");
		return Long.parseLong(color0, 16);
	}
	
	/**
	 * orient must not be null; codes outside "1" to "8" give null.
	 */
	public static Orientation parseOrientation(String orient)
	{
		if (orient.equals("1"))
			return Orientation.TOP_BOTTOM;
		else if (orient.equals("2"))
			return Orientation.RIGHT_LEFT;
		else if (orient.equals("3"))
			return Orientation.BOTTOM_TOP;
		else if (orient.equals("4"))
			return Orientation.LEFT_RIGHT;
		else if (orient.equals("5"))
			return Orientation.BL_TR;
		else if (orient.equals("6"))
			return Orientation.BR_TL;
		else if (orient.equals("7"))
			return Orientation.TL_BR;
		else if (orient.equals("8"))
			return Orientation.TR_BL;
		else
			return null;
	}
	
	/**
	 * Keeps the text after the first slash, then after the last dot, lowercased: "image/photo.JPG"
	 * reduces to "jpg", giving "image/jpeg". Appending "" turns a null argument or an unknown
	 * extension into the string "null".
	 */
	public static String getMIMEType(String extension) {
		String ext = extension + "";
		// mimeType
		if (ext.contains("/"))
			ext = ext.substring(ext.indexOf("/") + 1, ext.length());
		if (ext.contains("."))
			ext = ext.substring(ext.lastIndexOf(".") + 1, ext.length());
		ext = ext.toLowerCase();
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) + "";
	}
}
