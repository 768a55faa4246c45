/*
 * Groups Android helpers for network status, package lookups, guarded activity launches, market
 * intents and hex digests. The two market intent builders consult isNetworkAvailable only when
 * checkNetwork is true, and return null if it reports false. When the configured market package
 * resolves the intent, the builders pin the intent to that package's activity. All hash methods
 * share one static MessageDigest, calling update and then digest, which resets it for the next
 * caller.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dalvatra.nbblock.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import text.StringDecoder;

public class AppUtils
{
	private static String marketPackageName = StringDecoder.decode(new byte[]{}, "");

	public static String appSearchUriPrefix = StringDecoder.decode(new byte[]{}, "");

	private static String appDetailUriPrefix = StringDecoder.decode(new byte[]{}, "");

	protected static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Set once in the static block below. It stays null if the algorithm is unavailable, and then
	 * every hash method throws a NullPointerException.
	 */
	protected static MessageDigest messageDigest = null;

	static {
        try {
            messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
    }

	@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context)
	{		
		// Returns false when there is no manager, no active network, or the active network is not
		// available. Past that point, API 21 and above need some non-VPN network in the CONNECTED
		// state; older releases accept any connected NetworkInfo.
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));	
		if (conn == null)
		{
			return false;
		}
		else
		{
			NetworkInfo info = conn.getActiveNetworkInfo();
			if (info == null)
			{
				return false;
			}
			else
			{
				if (!info.isAvailable())
				{
					return false;
				}
				else
				{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						// VPN networks are skipped, so a tunnel with no underlying connection does
						// not count as being online.
						for (Network network : conn.getAllNetworks()) {
							NetworkInfo networkInfo = conn.getNetworkInfo(network);
							if (networkInfo != null) {
								if (networkInfo.getType() != ConnectivityManager.TYPE_VPN) {
									if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
										return true;
									}
								}
							}
						}
					} else {
						NetworkInfo[] infos = conn.getAllNetworkInfo();
						if (infos == null) {
							return false;
						} else {
							for (NetworkInfo ni: infos) {
								if (ni.isConnected()) {
									return true;
								}
							}
						}
                    }
				}
			}
		}
		
		return false;
	}
	
	public static boolean isNetworkConnected(Context context)
	{
		// Before API 21, only Wi-Fi and mobile are checked. From API 21 on, any connected network
		// counts, VPN included, unlike isNetworkAvailable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
			if (manager != null) {
				NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (wifiInfo != null && wifiInfo.isConnected()) {
					return true;
				}

				if (mobileInfo != null && mobileInfo.isConnected()) {
					return true;
				}

				// By this point neither Wi-Fi nor mobile is connected, so every remaining branch
				// and the final return give false.
				if (wifiInfo == null || mobileInfo == null) {
					return false;
				}

				if (!wifiInfo.isConnected() && !mobileInfo.isConnected()) {
					return false;
				}

				if (wifiInfo.isConnected() && !mobileInfo.isConnected()) {
					return false;
				}

				if (!wifiInfo.isConnected() && !mobileInfo.isConnected()) {
					return false;
				}

				if (!wifiInfo.isConnected() && mobileInfo.isConnected()) {
					return false;
				}
			}
		} else {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
			if (manager != null)
			{
				Network[] networks = manager.getAllNetworks();
				for (int i = 0; i < networks.length; i++) {
					NetworkInfo status = manager.getNetworkInfo(networks[i]);
					if (status != null && status.isConnected())
						return true;
				}
			}
		}

		return false;
	}

	public static boolean isMarketInstalled(Context context)
	{
		return isPackageInstalled(context, marketPackageName);
	}

	public static boolean isPackageInstalled(Context context, final String packageName)
	{
		if (context == null || TextUtils.isEmpty(packageName))
		{
			return false;
		}

		try
		{
			// Flags 0 ask for no extra details, because success alone answers the question.
			// NameNotFoundException means the package is not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	public static Context createContextForPackage(Context context, String packageName)
	{
		Context packageContext = null;
        try {
            // Returns null when the package is unknown, the context is null, or resources are
            // missing. CONTEXT_IGNORE_SECURITY allows loading the package regardless of the
            // security restrictions that would otherwise apply.
            packageContext = context.createPackageContext(packageName,
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (NullPointerException ne) {
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Resources.NotFoundException ne) {
        }
        return packageContext;
	}

	public static long getPackageFirstInstallTime(Context context, String pkgName)
	{
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			// Returns 0 for an unknown package; otherwise it returns firstInstallTime in
			// milliseconds since the epoch.
			return 0;
		}

		return packageInfo.firstInstallTime;
	}

	public static void startActivitySafely(Context context, Intent intent)
	{
		if (intent == null)
		{
			return;
		}
		try
		{
			// Any exception, such as having no matching activity, is swallowed, so the caller gets
			// no sign of failure. The same holds for the for-result variant below.
			context.startActivity(intent);
		}
		catch (Exception e)
		{
		}
	}

	public static void startActivityForResultSafely(Activity context, Intent intent,
			int requestCode)
	{
		if (intent == null)
		{
			return;
		}
		try
		{
			context.startActivityForResult(intent, requestCode);
		}
		catch (Exception e)
		{
		}
	}

	public static Intent getMarketIntent(Context context, final String packageName)
	{
		// Runs the network check, so it can return null.
		return getMarketSearchIntent(context, packageName, true);
	}

	public static Intent getMarketDetailIntent(Context context, final String packageName, boolean checkNetwork)
	{
		if (!checkNetwork || isNetworkAvailable(context))
		{
			Intent i = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(appDetailUriPrefix + packageName));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			// Falls back to the unpinned intent when the market package is not among the
			// resolvers, which lets the system choose a handler.
			List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(i, 0);
			for (ResolveInfo info : infos)
			{
				String pn = info.activityInfo.applicationInfo.packageName;
				if (TextUtils.equals(pn, marketPackageName))
				{
					i.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
					return i;
				}
			}

			return i;
		}
		else
		{
			return null;
		}
	}

	public static Intent getMarketSearchIntent(Context context, final String packageName, boolean checkNetwork)
	{
		if (!checkNetwork || isNetworkAvailable(context))
		{
			String appPkgName = context.getPackageName();
			// Drops the first four characters of this app's package name when it is longer than
			// four, then turns dots into underscores. For example, com.example.app becomes
			// example.app and then example_app.
			if(appPkgName.length()>4) appPkgName = appPkgName.substring(4,
					appPkgName.length());
			appPkgName = appPkgName.replace('.', '_');
			
			String query = packageName;
			// Only a non-empty package other than this app gets the suffixes, and the invite code
			// is appended only when it is non-empty. Otherwise the search is just this app's own
			// package name.
			if (!TextUtils.isEmpty(packageName) &&
					!TextUtils.equals(packageName, context.getPackageName())) {
				query += StringDecoder.decode(new byte[]{}, "") + appPkgName;
				String inviteCode = App.INVITE_CODE;
				if (!TextUtils.isEmpty(inviteCode)) {
					query += StringDecoder.decode(new byte[]{}, "") + inviteCode;
				}
			} else {
				query = context.getPackageName();
			}

			Intent i = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(appSearchUriPrefix + query));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(i, 0);
			for (ResolveInfo info : infos)
			{
				String pn = info.activityInfo.applicationInfo.packageName;
				if (TextUtils.equals(pn, marketPackageName))
				{
					i.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
					return i;
				}
			}

			return i;
		}
		else
		{
			return null;
		}
	}

	public static String readStreamToString(InputStream input)
	{
		InputStreamReader inputStreamReader = new InputStreamReader(input);
		BufferedReader reader = new BufferedReader(inputStreamReader);
		// Reads 1024 chars at a time using the platform default charset, and stops when read
		// returns 0 or -1. Returns null on an IOException; both readers are closed either way.
		char[] buffer = new char[1024];
		int cnt;
		StringBuilder sb = new StringBuilder("");

		try
		{
			while ((cnt = reader.read(buffer)) > 0)
			{
				sb.append(buffer, 0, cnt);
			}
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			try
			{
				reader.close();
				inputStreamReader.close();
			}
			catch (IOException e)
			{
			}
		}

		return sb.toString();
	}

	public static String hashString(String value)
	{
		// getBytes uses the platform default charset, so a given string hashes the same only under
		// the same charset.
		return hashBytes(value.getBytes());
	}

	public static boolean verifyStringHash(String value, String checksums)
	{
		String transportSum = hashString(value);
		// This is an exact, case-sensitive match, and toHex emits lowercase digits, so checksums
		// must be lowercase hex.
		return transportSum.equals(checksums);
	}

	public static String hashFile(File file) throws IOException
	{
		InputStream in = new FileInputStream(file);
		byte buffer[] = new byte[1024];
		int cnt;
		try
		{
			while ((cnt = in.read(buffer)) > 0)
			{
				messageDigest.update(buffer, 0, cnt);
			}
		}
		finally
		{
			in.close();
		}
		byte digest[] = messageDigest.digest();

		return toHexString(digest);
	}

	public static String hashBytes(byte[] bufferedBytes)
	{
		messageDigest.update(bufferedBytes);
		byte digest[] = messageDigest.digest();
		return toHexString(digest);
	}

	private static String toHexString(byte[] bytes)
	{
		return toHex(bytes, 0, bytes.length);
	}

	private static String toHex(byte[] data, int offset, int length)
	{
		// Each byte becomes two characters, so the capacity is twice the length.
		StringBuffer sb = new StringBuffer(length * 2);
		final int end = offset + length;
		for (int i = offset; i < end; i++)
		{
			appendHexByte(data[i], sb);
		}
		return sb.toString();
	}

	private static void appendHexByte(byte value, StringBuffer sb)
	{
		// Masking before the shift keeps sign extension out of negative bytes. For example, byte
		// 0xA7 (-89) gives 0xA0 >> 4 = 10, which is 'a', and a low nibble of 7, so the result is
		// "a7".
		char high = HEX_DIGITS[(value & 0xf0) >> 4];
		char low = HEX_DIGITS[value & 0x0f];
		sb.append(high);
		sb.append(low);
	}
}
