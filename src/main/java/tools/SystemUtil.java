/*
 * Static Android helpers that read manifest meta-data, hash strings with MD5, read the subject
 * name of the app's own signing certificate and look up IP addresses. Most methods are static and
 * independent; getIpAddress needs the instance from getInstance and reads AppState.ipAddress as an
 * override. Failures are mostly reported by returning null, or "0" from md5, after logging, rather
 * than by throwing. fetchPublicIp blocks on an HTTP request, so Android will not let it run on the
 * main thread.
 */
package tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Executors;

public final class SystemUtil {

	private static SystemUtil instance = null;

	/**
	 * Creates the instance lazily on the first call; later calls return the same object.
	 */
	public static SystemUtil getInstance() {
		Executors.newCachedThreadPool();

		if (instance == null) {
			instance = new SystemUtil();
		}
		return instance;
	}

	private SystemUtil() {
	}

	/**
	 * Returns null when the context is null, the app's own package is not found or the manifest
	 * has no meta-data bundle; Bundle.getString also yields null when the key is absent or holds a
	 * non-string value.
	 */
	public static String getMetaData(Context context, String key) {
		if (context == null) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo;
		Bundle metaData = null;
		try {
			appInfo = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo != null) {
				metaData = appInfo.metaData;
			}
			if (metaData != null) {
				return metaData.getString(key);
			} else {
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {

			return null;
		}

	}

	/**
	 * The digest is lowercase hex with two characters per byte, so 32 characters for MD5's 16
	 * bytes; if MD5 or UTF-8 is unavailable, the placeholder "0" is returned instead.
	 */
	public static String md5(String str) {
		String o = "0";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes("UTF8"));
			byte s[] = md5.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < s.length; i++) {
				// toHexString drops leading zeros, so byte 0x0A gives "a"; the prepended "0"
				// restores the two-digit form "0a".
				if (Integer.toHexString(0xFF & s[i]).length() == 1) {
					hexString.append("0").append(
							Integer.toHexString(0xFF & s[i]));
				} else {
					hexString.append(Integer.toHexString(0xFF & s[i]));
				}
			}
			o = hexString.toString();
		} catch (NoSuchAlgorithmException ex) {
		} catch (UnsupportedEncodingException ex) {
		}
		return o;
	}

	// Returns the value of the first entry of the certificate's subject DN
	private static String parseCertificate(byte[] certificate) {
		InputStream inStream = null;
		String certBase64 = null;

		String appname = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			inStream = new ByteArrayInputStream(certificate);
			X509Certificate cert = (X509Certificate) cf
					.generateCertificate(inStream);
			String signName = cert.getSigAlgName();
			String pubKey = cert.getPublicKey().toString();
			String signNumber = cert.getSerialNumber().toString();

			String subjectDN = cert.getSubjectDN().toString();

			// For a DN such as "CN=Foo, OU=Bar", the first element is "CN=Foo" and the result is
			// "Foo"; with no "=", indexOf returns -1 and the whole first element is returned.
			String[] namesString = subjectDN.split(",");
			int indexOf = namesString[0].indexOf("=");
			appname = namesString[0].substring(indexOf + 1,
					namesString[0].length());

			certBase64 = "signName:" + signName + ",pubKey:" + pubKey
					+ ",signNumber:" + signNumber + ",subjectDN:"
					+ cert.getSubjectDN().toString() + ",姓名=" + appname;
		} catch (CertificateException e) {
			// If the certificate cannot be parsed, the trace is printed and null is returned.
			e.printStackTrace();
		}
		return appname;
	}

	// Loads the ip138 page and returns the text between the first brackets of its body
	public static String fetchPublicIp() {
		HttpURLConnection conn;
		URL url;
		String result = null;
		try {
			url = new URL("http://ip138.com/ips138.asp");
			conn = (HttpURLConnection) url.openConnection();
			// Any status other than 200 skips parsing and ends in the null return.
			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream in = conn.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						in, "utf-8"));
				StringBuilder bd = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					bd.append(line + "\n");
				}
				in.close();
				result = null;
				// The search starts at the body tag, in upper or lower case, so brackets in the
				// page head are ignored.
				if (bd.indexOf("<BODY>") > 0) {
					result = bd.substring(bd.indexOf("<BODY>"));
				} else if (bd.indexOf("<body>") > 0) {
					result = bd.substring(bd.indexOf("<body>"));
				}
				if (result != null) {
					// Without "[" the text starts at offset 0; without a "]" after it the
					// method returns null.
					int begin = result.indexOf("[");
					int end = result.indexOf("]", (begin + 1));
					if (end != -1) {
						String substring = result.substring(begin + 1, end);
						return substring;
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Finds this app's own entry in the installed-package list by package name and parses only its
	 * first signing certificate; returns null if the package is not listed.
	 */
	public static String getAppSignature(Context cx) {

		String name = cx.getPackageName();
		List<PackageInfo> packages = cx.getPackageManager()
				.getInstalledPackages(PackageManager.GET_SIGNATURES);
		PackageInfo mPackageInfo = null;
		for (PackageInfo e : packages) {
			if (e.packageName.equals(name)) {
				mPackageInfo = e;
				break;
			}
		}
		if (mPackageInfo == null) {
			return null;
		}
		String appname = parseCertificate(mPackageInfo.signatures[0]
				.toByteArray());

		return appname;

	}


	/**
	 * Walks every interface and address in enumeration order and returns the first one that is not
	 * loopback. Because only loopback is filtered, the result can be an IPv6 address; null means
	 * there is none or the enumeration failed.
	 */
	private static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}
	
	public final String getIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String ip = null;
		if (wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			ip = AppState.ipAddress;
			if (ip == null) {
				int ipAddress = wifiInfo.getIpAddress();
				ip = (ipAddress & 0xFF) + "." +
				((ipAddress >> 8 ) & 0xFF) + "." +
				((ipAddress >> 16 ) & 0xFF) + "." +
				( ipAddress >>> 24 );
			}
		} else {
			ip = getLocalIpAddress();
			if (ip == null) {
				ip = "127.0.0.1";
			}
		}
		
    return ip;
	}
}
