/*
 * Static helpers for the app: one shared xUtils database, a reflective step that adds missing
 * columns to entity tables, AsyncTask launching, times in the server's fixed form, screen measures
 * and a spinning loading indicator. Many public methods are aliases that only forward to one
 * implementation, so changing that implementation changes every alias too. getDbUtils is
 * synchronized on the class, so concurrent callers share one cached DbUtils built for the current
 * application context.
 */
package com.galravia.android.meet.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.Comment;
import com.galravia.android.meet.models.Content;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.Music;
import com.galravia.android.meet.models.TimeLine;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.UserMessage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * App-wide helpers: the shared database, background tasks, dates, screen sizes and the loading
 * indicator on image views.
 */
public class AppUtils
{
	/**
	 * Database file name passed to DbUtils.create.
	 */
	public static final String DB_NAME = "meet.db";
	/**
	 * DbUpgrader has steps from every older version up to this one.
	 */
	public static final int DB_VERSION = 10;
	/**
	 * Shared by formatTime and parseTime, so a formatted time parses back to the same second;
	 * milliseconds are dropped, e.g. 1500 ms after a second parses back as that whole second.
	 */
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Class<?>[] ENTITIES = {Article.class, Comment.class, Content.class, Document.class,
			Music.class, TimeLine.class, UserInfo.class, UserMessage.class};
	/**
	 * Cached instance and the context it was opened with; both are read and written only under the
	 * class lock in getDbUtils.
	 */
	private static DbUtils dbUtils;
	private static Context dbContext;

	/**
	 * The one database of the running application; opening it runs DbUpgrader on an older
	 * version.
	 */
	public static synchronized DbUtils getDbUtils()
	{
		Context context = MeetApplication.getContext();
		// A different application context object opens a new DbUtils, even when one is already
		// cached.
		if (dbUtils == null || dbContext != context)
		{
			dbUtils = DbUtils.create(context, DB_NAME, DB_VERSION, new DbUpgrader());
			dbContext = context;
		}
		return dbUtils;
	}

	/**
	 * Adds to each existing table of an entity the columns it lacks, so every older table matches
	 * its class. Tables that don't exist yet are made when first used.
	 */
	static void upgradeTables(DbUtils db)
	{
		for (Class<?> entity : ENTITIES)
		{
			String table = entity.getAnnotation(Table.class).name();
			Cursor cursor = db.getDatabase().rawQuery("PRAGMA table_info(" + table + ")", null);
			List<String> columns = new ArrayList<String>();
			while (cursor.moveToNext())
				columns.add(cursor.getString(1));
			cursor.close();
			// No rows means the table doesn't exist yet, so it is skipped rather than altered.
			if (columns.isEmpty())
				continue;
			// getDeclaredFields sees only fields declared on the entity class itself, not
			// inherited ones.
			for (Field field : entity.getDeclaredFields())
			{
				Column column = field.getAnnotation(Column.class);
				if (column != null && !columns.contains(column.column()))
				{
					// String fields become varchar(255); every other field type, including long,
					// double and boolean, is added as int.
					String type = field.getType() == String.class ? "varchar(255)" : "int";
					// The added column has no default, so rows already in the table hold NULL in
					// it.
					db.getDatabase().execSQL("alter table " + table + " add " + column.column() + " " + type);
				}
			}
		}
	}

	/**
	 * THREAD_POOL_EXECUTOR lets tasks run in parallel instead of one after another on the default
	 * serial executor; running the same AsyncTask instance twice throws IllegalStateException.
	 */
	@SafeVarargs
	public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params)
	{
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	@SafeVarargs
	public static <P> void executeAsync(AsyncTask<P, ?, ?> task, P... params)
	{
		executeTask(task, params);
	}

	@SafeVarargs
	public static <P> void execute(AsyncTask<P, ?, ?> task, P... params)
	{
		executeTask(task, params);
	}

	/**
	 * True from API 12 on; hasKitKat is true from API 19 on.
	 */
	public static boolean hasHoneycombMr1()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	public static boolean hasKitKat()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Only the first process named after the package decides the result: true only when its
	 * importance is foreground, false when no such process is listed or the list is null.
	 */
	public static boolean isAppInForeground(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null)
		{
			for (ActivityManager.RunningAppProcessInfo process : processes)
			{
				if (process.processName.equals(context.getPackageName()))
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	public static boolean isExternalStorageAvailable()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isValidEmail(String email)
	{
		return email != null && EMAIL.matcher(email).matches();
	}

	public static String getVersionName(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}

	/**
	 * The market channel from the UMENG_CHANNEL meta-data, or the package name when it has none.
	 */
	public static String getChannel(Context context, String packageName)
	{
		// A missing package, a null meta-data bundle or an absent key all fall back to returning
		// packageName.
		try
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null)
				return info.metaData.getString("UMENG_CHANNEL");
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return packageName;
	}

	public static String formatDate(long time, String pattern)
	{
		// A new formatter for each call keeps threads from sharing one SimpleDateFormat, which
		// isn't thread-safe; it uses the default time zone.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/**
	 * The server's time form, e.g. "2015-03-01 08:30:00".
	 */
	public static String formatTime(long time)
	{
		return formatDate(time, TIME_PATTERN);
	}

	public static String toTimeString(long time)
	{
		return formatTime(time);
	}

	/**
	 * Reads the server's time form; 0 for an empty or malformed time.
	 */
	public static long parseTime(String time)
	{
		try
		{
			// The formatter is lenient, so "2015-13-01 00:00:00" rolls over into January of the
			// next year instead of failing; a null time throws NullPointerException, which the
			// catch turns into 0.
			return new SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).parse(time).getTime();
		}
		catch (ParseException | NullPointerException e)
		{
			return 0;
		}
	}

	public static long parseDate(String time)
	{
		return parseTime(time);
	}

	public static long toDate(String time)
	{
		return parseTime(time);
	}

	public static int dpToPx(Resources resources, int dp)
	{
		// Truncates toward zero: 16 dp at density 2.0 gives 32 px, and 11 dp at 1.5 gives 16.5,
		// stored as 16.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

	public static int getStatusBarHeight(Context context)
	{
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// The identifier is 0 when the platform has no such dimension, and then the height is 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int statusBarHeight(Context context)
	{
		return getStatusBarHeight(context);
	}

	/**
	 * Side of one square cell when count cells with gap between them fill the screen's width less margin.
	 */
	public static int getItemSize(Context context, int margin, int gap, int count)
	{
		// Integer division: width 1080, margin 30, gap 10 and count 3 give (1080 - 30 - 20) / 3 =
		// 343; a count of 0 throws ArithmeticException.
		return (context.getResources().getDisplayMetrics().widthPixels - margin - gap * (count - 1)) / count;
	}

	/**
	 * Side of one cell of a grid of count columns across the screen.
	 */
	public static int computeItemWidth(Context context, int columnSpacing, int rowSpacing, int count)
	{
		// No margin, and columnSpacing is the gap: width 720, spacing 8 and 4 columns give (720 -
		// 24) / 4 = 174.
		return getItemSize(context, 0, columnSpacing, count);
	}

	public static void reset(Handler handler)
	{
		// A null token removes every pending callback and message of this handler.
		handler.removeCallbacksAndMessages(null);
	}

	public static void hideView(View view)
	{
		view.setVisibility(View.GONE);
	}

	public static void showView(View view)
	{
		view.setVisibility(View.VISIBLE);
	}

	public static void resetImage(ImageView imageView)
	{
		imageView.setImageDrawable(null);
	}

	/**
	 * Shows the view as a loading indicator, turning round until hideLoading.
	 */
	public static void showLoading(View view)
	{
		// Pivots at half the view's own width and height, so it spins about its centre.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		// A linear interpolator keeps the speed even, so the turn doesn't ease in and out each
		// second.
		rotate.setInterpolator(new LinearInterpolator());
		view.setVisibility(View.VISIBLE);
		view.startAnimation(rotate);
	}

	public static void hideLoading(View view)
	{
		// Stops the endless rotation before the view is hidden.
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}

	/**
	 * Alias of showLoading, as are startLoading, startLoadingAnimation and setupIndicator.
	 */
	public static void startAnimation(View view)
	{
		showLoading(view);
	}

	public static void startLoading(View view)
	{
		showLoading(view);
	}

	public static void startLoadingAnimation(View view)
	{
		showLoading(view);
	}

	public static void setupIndicator(View view)
	{
		showLoading(view);
	}

	/**
	 * Alias of hideLoading, as are stopLoading, stopLoadingAnimation and dismissLoading.
	 */
	public static void stopAnimation(View view)
	{
		hideLoading(view);
	}

	public static void stopLoading(View view)
	{
		hideLoading(view);
	}

	public static void stopLoadingAnimation(View view)
	{
		hideLoading(view);
	}

	public static void dismissLoading(View view)
	{
		hideLoading(view);
	}
}
