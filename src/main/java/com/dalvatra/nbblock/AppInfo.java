/*
 * Static helpers that give the rest of the app device identity, environment checks, intent
 * launching, sharing, a feedback email and hashing. Methods use AppGlobals.activity as their
 * context, and those that touch UI or start activities post work to its UI thread. Stored
 * preferences go through DeviceUtil with App.instance. getAdjustAdid and getStoredIdWithRetry poll
 * for up to about 3 seconds each, so getDeviceId can block its caller for about 6 seconds.
 * checkFirstRun keeps its answer in cachedFirstRun for the life of the process.
 */
package com.dalvatra.nbblock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ut.device.UTDevice;

import ads.AdsBridge;
import app.config.AppGlobals;
import app.model.Pair;
import app.model.UpdateInfo;
import text.StringDecoder;
import app.util.AppUtils;
import app.util.DeviceUtil;
import app.util.RootDetector;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppInfo {
	/**
	 * Log tag used only by applyConfigMap.
	 */
	private static String TAG = StringDecoder.decode(new byte[]{},"");
	/**
	 * Lookup table for toHex: a nibble value of 0 to 15 indexes its lower-case hex character, so
	 * 10 gives 'a'.
	 */
	protected static final char[] HEX_DIGITS =
			{
			 '0',
			 '1',
			 '2',
			 '3',
			 '4',
			 '5',
			 '6',
			 '7',
			 '8',
			 '9',
			 'a',
			 'b',
			 'c',
			 'd',
			 'e',
			 'f'
			};

	public static String getDefaultName() {
		return "";
	}

	/**
	 * Posts to the UI thread so the toast is built on a looper thread; AppGlobals.activity must be
	 * set before any call.
	 */
	public static void showToast(String s) {
		AppGlobals.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(AppGlobals.activity, s, Toast.LENGTH_SHORT);
				toast.setText(s);
				toast.show();
			}
			});
		}

	public static boolean isEnabled() {
		return true;
	}

	public static boolean useActionLaunch() {
		return false;
	}

	public static int getSchemaVersion() {
		return 2;
	}

	/**
	 * JSON parsing runs on the caller's thread and the intent choice runs on the UI thread; any
	 * exception, including a null updateInfo from null JSON or a missing intent handler, is
	 * swallowed silently.
	 */
	public static void openTargetApp(String json) {
		final UpdateInfo updateInfo = AppGlobals.gson.fromJson(json, UpdateInfo.class);
		AppGlobals.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// getSignature() is treated as a package name here; on a match, the app is
					// never launched directly, and the market search or the URL is used instead.
					if(TextUtils.equals(updateInfo.getSignature(),AppGlobals.activity.getPackageName()) || TextUtils.equals(AppGlobals.activity.getPackageName(), StringDecoder.decode(new byte[]{},"")) || AdsBridge.getInstance().isBillingTestPackName(App.instance)){
						if(TextUtils.isEmpty(updateInfo.getUrl())) {
							Intent intent = AppUtils.getMarketSearchIntent(AppGlobals.activity,updateInfo.getSignature(), false);
							if(intent!=null) {
								AppGlobals.activity.startActivity(intent);
							}
						}else{
							Intent intent = new Intent(StringDecoder.decode(new byte[]{},""),Uri.parse(updateInfo.getUrl()));
							AppGlobals.activity.startActivity(intent);
						}
					}else{
						// A null result means the package has no launch intent, so the code falls
						// back to the market search or the URL in the same order as above.
						Intent intent = AppGlobals.activity.getPackageManager().getLaunchIntentForPackage(updateInfo.getSignature());
						if(intent!=null) {
							AppGlobals.activity.startActivity(intent);
						}else{
							if(TextUtils.isEmpty(updateInfo.getUrl())) {
								intent = AppUtils.getMarketSearchIntent(AppGlobals.activity,updateInfo.getSignature(), false);
								if(intent!=null) {
									AppGlobals.activity.startActivity(intent);
								}
							}else{
								intent = new Intent(StringDecoder.decode(new byte[]{},""),Uri.parse(updateInfo.getUrl()));
								AppGlobals.activity.startActivity(intent);
							}						
						}
					}
				} catch (Exception e) {

				}
			}
		});
	}

	public static String getDefaultTag() {
		return "";
	}

	public static boolean isRoot() {
		return RootDetector.isDeviceRooted();
	}

	public static boolean isHooked() {
		return DeviceUtil.hasVpnInterface();
	}

	public static boolean isProxy() {
		return DeviceUtil.isProxy();
	}

	/**
	 * Sources are tried in order: Adjust ID, stored ID, then Android ID. Each of the first two can
	 * spend 30 × 100 ms polling before the next is tried.
	 */
	public static String getDeviceId() {
		String adjustAdid = getAdjustAdid();
		if (!TextUtils.isEmpty(adjustAdid)) {
			return adjustAdid;
		}

		String storedId = getStoredIdWithRetry();
		if (!TextUtils.isEmpty(storedId)) {
			return storedId;
		}

		return getAndroidId();
	}

	public static String getUtdid() {
		return UTDevice.getUtdid(AppGlobals.activity);
	}

	/**
	 * Returns "" when there is no activity. Otherwise it Base64-encodes (NO_WRAP) a digest of the
	 * first signing certificate's encoded form; caught exceptions are only logged, so the result
	 * may stay null.
	 */
	public static String getSignatureHash() {
		Context context = AppGlobals.activity;
		String result = null;
		if(context == null) return "";
		PackageManager manager = context.getPackageManager();
		String appName = context.getPackageName();

		PackageInfo packageInfo = null;
		try {
			packageInfo = manager.getPackageInfo(appName,PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Only the first signature is hashed; other signers are ignored.
		Signature[] signatures = packageInfo.signatures;
		byte[] certificate = signatures[0].toByteArray();

		InputStream input = new ByteArrayInputStream(certificate);
		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{},""));
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		X509Certificate c = null;
		try {
			c = (X509Certificate) cf.generateCertificate(input);
		} catch (CertificateException e) {
			e.printStackTrace();
		}

		try {
			MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{},""));
			result = Base64.encodeToString(md.digest(c.getEncoded()), Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getPlatformName() {
		return StringDecoder.decode(new byte[]{},"");
	}

	public static int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}
	
	public static String getLocale() {
        // Locale.toString() gives forms such as "en_US".
        return AppGlobals.activity.getResources().getConfiguration().locale.toString();
	}

	public static String getManufacturer() {
		return DeviceUtil.normalizeSpaces(android.os.Build.MANUFACTURER);
	}
	
	public static String getModel() {
		return DeviceUtil.normalizeSpaces(android.os.Build.MODEL);
	}	

	public static String getDeviceToken() {
		return DeviceUtil.getNetworkName(AppGlobals.activity);
	}

	/**
	 * isEnabled() always returns true, so this returns false at the first check and isTestEnv() is
	 * never reached.
	 */
	public static boolean isTestMode() {
		if(isEnabled()) {
			return false;
		}
		if(isTestEnv()) {
			return true;
		}
		return false;
	}

	public static boolean isTestEnv() {
		return TextUtils.equals(StringDecoder.decode(new byte[]{},""),StringDecoder.decode(new byte[]{},""));
    }

	/**
	 * True only when both isEnabled() and isTestEnv() are false; with isEnabled() returning true,
	 * this is always false.
	 */
	public static boolean isProdMode() {
		return !(isEnabled()||isTestEnv());
	}

	/**
	 * Tries to share pair.label first. If shareText reports failure, it copies pair.detail to the
	 * clipboard and shares detail with a null title.
	 */
	public static void applyPermissions(String json) {
		
		final Pair pair = new Gson().fromJson(json, Pair.class);
		AppGlobals.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!ShareHelper.shareText(AppGlobals.activity, StringDecoder.decode(new byte[]{},""),pair.label)) {
						ShareHelper.copyToClipboard(AppGlobals.activity,pair.detail,StringDecoder.decode(new byte[]{},""));
						ShareHelper.shareText(AppGlobals.activity, null,pair.detail);
					}
				}
			});
	}

	/**
	 * A market search intent is preferred; only when AppUtils returns null is an intent built from
	 * a fixed prefix plus str. Failures are ignored.
	 */
	public static void openPackageOrUrl(String str) {
		try {
			Intent intent = AppUtils.getMarketSearchIntent(AppGlobals.activity,str, false);
			if(intent!=null) {
				AppGlobals.activity.startActivity(intent);
			}else {
			    intent = new Intent(StringDecoder.decode(new byte[]{},""),Uri.parse(StringDecoder.decode(new byte[]{},"")+str));
				AppGlobals.activity.startActivity(intent);			
			}
		}catch (Exception e) {
		}		
	}

	/**
	 * Builds a body from the subject, an optional comment, province, device, OS release, package,
	 * version name and locale, then opens a chooser. A toast is shown if nothing can handle the
	 * intent. versionName stays "" if the package lookup fails.
	 */
	public static void sendFeedbackEmail(Context context, String email, int type, String subject, String province, String comment) {

        String versionName = "";
        try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

        String appLabel = context.getString(R.string.app_name);

        // 拼接邮件内容
        StringBuilder bodyBuilder = new StringBuilder();

		bodyBuilder.append(subject).append("\n\n");

		// A null or empty comment is skipped entirely, with no label line.
		if(!TextUtils.isEmpty(comment)) {
		bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).append(comment);
		}
		bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).append(province);
        bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
        bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).append(Build.VERSION.RELEASE);
        bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).append(context.getPackageName());
        bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).append(versionName);
        bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).append(context.getResources().getConfiguration().locale.toString());

        bodyBuilder.append("\n\n");

        String body = bodyBuilder.toString();

        // 构造 URI
        Intent mailIntent = new Intent(StringDecoder.decode(new byte[]{},""));
        // Each part is Uri.encode'd, so '&', '?' or spaces in the address, subject or body cannot
        // be read as URI separators.
        mailIntent.setData(Uri.parse(StringDecoder.decode(new byte[]{},"") + Uri.encode(email) +
            StringDecoder.decode(new byte[]{},"") + Uri.encode(appLabel + " " + versionName) +
            StringDecoder.decode(new byte[]{},"") + Uri.encode(body)));

        // 验证是否有可用的应用
        if (mailIntent.resolveActivity(context.getPackageManager()) != null) {
            // 启动应用选择器
            context.startActivity(Intent.createChooser(mailIntent, StringDecoder.decode(new byte[]{},"")));
        } else {
            // 没有可用应用，显示提示
            Toast.makeText(context, StringDecoder.decode(new byte[]{},""), Toast.LENGTH_SHORT).show();
        }

	}

	/**
	 * Takes one inner field per outer key. For example, {"buy":{...}} yields {"buy": inner value},
	 * and a missing inner field stores null rather than skipping the key. Bad JSON or a null inner
	 * map is caught and logged.
	 */
	public static void applyConfigMap(String jsonConfig) {
		try {
			Map<String, Map<String, String>> configMap = App.getGson().fromJson(
					jsonConfig,
					new TypeToken<Map<String, Map<String, String>>>() {}.getType()
			);
			
			if (configMap != null && !configMap.isEmpty()) {


				Map<String, String> resultMap = new HashMap<String, String>();
				for (Map.Entry<String, Map<String, String>> entry : configMap.entrySet()) {
					resultMap.put(entry.getKey(), entry.getValue().get(StringDecoder.decode(new byte[]{},"")));
				}
				
				// The token map is replaced only when at least one key was seen.
				if (!resultMap.isEmpty()) {
					AdsBridge.getInstance().setTrackEventTokenMap(resultMap);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, StringDecoder.decode(new byte[]{},""));
		}
	}

	/**
	 * Forwards both strings unchanged to the clipboard helper.
	 */
	public static void handleCommand(String packageName, String command) {
	      ShareHelper.copyToClipboard(AppGlobals.activity, packageName, command);
	}

	/**
	 * No try/catch here, unlike openPackageOrUrl, so a missing handler or null activity throws to
	 * the caller.
	 */
	public static void openUrl(String url)
	{
		Intent intent=new Intent(StringDecoder.decode(new byte[]{},""),Uri.parse(url));
        AppGlobals.activity.startActivity(intent);
	}

    public static Boolean isPackageInstalled(String packageName)
    {
        return DeviceUtil.isAppInstalled(AppGlobals.activity, packageName);
    }

    /**
     * Runs DeviceUtil.launchApp on the UI thread.
     */
    public static void showMessage(final String app_package) {
		AppGlobals.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DeviceUtil.launchApp(AppGlobals.activity, app_package);
			}
		});
	}

	/**
	 * Polls the stored ID up to 30 times, 100 ms apart, for about 3 s. On interrupt it does one
	 * last read without waiting, and it returns "" if every try was empty.
	 */
	public static String getStoredIdWithRetry() {
         int retryCount = 0;
         while (retryCount < 30) {
             try {
                 String id = readStoredId();
                 if (!TextUtils.isEmpty(id)) {
                     return id;
                 }
                 Thread.sleep(100L);
                 retryCount++;
             } catch (InterruptedException e) {
                 e.printStackTrace();
                 return readStoredId();
             }
         }
         return "";
     }

     /**
      * Blocks for as long as getAdjustAdid polls. Returns null if building the JSON throws.
      */
     public static String getDeviceInfoJson() {
         try {
             String adid = getAdjustAdid();
             String androidId = getAndroidIdValue();
             JSONObject json = new JSONObject();
             json.put(StringDecoder.decode(new byte[]{},""), adid);
             json.put(StringDecoder.decode(new byte[]{},""), androidId);
             return json.toString();
         } catch (Exception e) {
             e.printStackTrace();
             return null;
         }
     }

     /**
      * Adjust.getAdid() is empty until the SDK has an ID, so this polls with the same 30 × 100 ms
      * limit and interrupt handling as getStoredIdWithRetry.
      */
     public static String getAdjustAdid() {
         int retryCount = 0;
         while (retryCount < 30) {
             try {
                 String adid = Adjust.getAdid();
                 if (!TextUtils.isEmpty(adid)) {
                     return adid;
                 }
                 Thread.sleep(100L);
                 retryCount++;
             } catch (InterruptedException e) {
                 e.printStackTrace();
                 return Adjust.getAdid();
             }
         }
         return "";
     }

     private static String getAndroidIdValue() {
         return getAndroidId();
     }

     /**
      * Never returns an empty Settings value: an empty lookup or any exception yields the fixed
      * fallback string.
      */
     public static String getAndroidId() {
         try {
             String id = Settings.Secure.getString(AppGlobals.activity.getContentResolver(), StringDecoder.decode(new byte[]{},""));
             if (TextUtils.isEmpty(id)) {
                 return StringDecoder.decode(new byte[]{},"");
             }
             return id;
         } catch (Exception e) {
             return StringDecoder.decode(new byte[]{},"");
         }
     }

	 /**
	  * Reads the preference with "" as default, which getStoredIdWithRetry treats as not yet
	  * stored.
	  */
	 private static String readStoredId() {
         return DeviceUtil.getString(App.instance, StringDecoder.decode(new byte[]{},""), "");
     }

    /**
     * Uses the platform default charset for getBytes, and a null message throws.
     */
    public static String hashHex(String message) {
		return digestHex(message.getBytes());
    }

	public static String digestHex(byte[] message) {
        byte[] digest = digest(message);
		return toHex(digest);
    }

	private static byte[] digestString(String message) {
        return digest(message.getBytes());
    }

	/**
	 * If the algorithm is unavailable, the input bytes are returned unchanged, so digestHex then
	 * hex-encodes the raw message.
	 */
	private static byte[] digest(byte[] message) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{},""));
            md.update(message);
            message = md.digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
		return message;
    }

	/**
	 * Writes the high nibble first. The mask undoes the sign extension of byte-to-int promotion:
	 * for b = -1, (0xFFFFFFFF >>> 4) & 0x0F = 15, giving "ff".
	 */
	private static String toHex(byte[] bytes) {
        char[] buf = new char[bytes.length * 2];
        int c = 0;
        for (byte b : bytes) {
            buf[c++] = HEX_DIGITS[(b >>> 4) & 0X0F];
            buf[c++] = HEX_DIGITS[b & 0X0F];
        }

        return new String(buf);
    }

	/**
	 * Returns a cached one-character value when present. Otherwise it takes the last hex digit of
	 * the Android ID hash (a hash ending "3c" gives "c"), stores it, and returns one of 16 values.
	 */
	public static String getShortDeviceId() {
        String shortId = DeviceUtil.getString(App.instance, StringDecoder.decode(new byte[]{},""), "");
        if (TextUtils.isEmpty(shortId)) {
            String hash = hashHex(getAndroidId());
            if (TextUtils.isEmpty(hash)) {
                return "";
            }
            shortId = hash.substring(hash.length() - 1).toLowerCase();
            DeviceUtil.putString(App.instance, StringDecoder.decode(new byte[]{},""), shortId);
        }
        return shortId;
    }

	/**
	 * The first read defaults to true and immediately writes false, so later launches see false.
	 * The cache keeps returning true for the rest of this first process.
	 */
	public static Boolean checkFirstRun() {
		if (cachedFirstRun == null) {
			cachedFirstRun = DeviceUtil.getBoolean(App.instance, StringDecoder.decode(new byte[]{},""), true);
			if (cachedFirstRun) {
				DeviceUtil.putBoolean(App.instance, StringDecoder.decode(new byte[]{},""), false);
			}
		}
		return cachedFirstRun;
	}

	 /**
	  * Null means the preference has not yet been read in this process.
	  */
	 private static Boolean cachedFirstRun = null;

}
